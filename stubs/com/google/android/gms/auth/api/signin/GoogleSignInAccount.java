// Stand-in for Play services' GoogleSignInAccount (a sign-in service that cannot run here): it
// holds the account read back from the JSON that the sign-in cache stores.
package com.google.android.gms.auth.api.signin;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleSignInAccount {
    private final String id;

    private GoogleSignInAccount(String id) {
        this.id = id;
    }

    /** Parses a stored account; malformed JSON throws JSONException. */
    public static GoogleSignInAccount l(String json) throws JSONException {
        return new GoogleSignInAccount(new JSONObject(json).optString("id", null));
    }

    public String getId() {
        return id;
    }
}
