/*
 * Checks that the sign-in cache returns the stored default account only when the preferences hold
 * a non-empty default id and a parseable JSON record under the key built from that id. A missing
 * id, an empty id, or a record that is not JSON all give null.
 */
package auth.signin;

import static org.junit.Assert.*;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GoogleSignInCacheTest {

    @Test
    public void storedDefaultAccountComesBackAndAnythingElseGivesNull() {
        Context context = RuntimeEnvironment.getApplication();
        // Mode 0 is the private mode. The test writes straight into the preferences file the cache
        // reads, without calling any cache setter.
        SharedPreferences prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
        GoogleSignInCache cache = GoogleSignInCache.getInstance(context);
        assertNull(cache.getDefaultAccount());

        prefs.edit().putString("defaultGoogleSignInAccount", "").commit();
        assertNull(cache.getDefaultAccount());

        // The id now points at a record, but the record is not JSON, so the lookup must give null
        // rather than throw.
        prefs.edit()
                .putString("defaultGoogleSignInAccount", "abc")
                .putString("googleSignInAccount:abc", "{not json")
                .commit();
        assertNull(cache.getDefaultAccount());

        // This is the same key, now holding a valid object. The assertion passes only if the cache
        // reads the preferences on each call rather than keeping its earlier null.
        prefs.edit().putString("googleSignInAccount:abc", "{\"id\":\"abc\"}").commit();
        assertEquals("abc", cache.getDefaultAccount().getId());
    }
}
