// Stand-in for Realm's io.realm.RealmObject: base of the stored models of the in-memory store (see Realm).
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements d1_2 {

    /**
     * Deletes even outside a transaction, unlike Realm, which throws IllegalStateException there.
     */
    public final void deleteFromRealm() {
        Realm.remove(Collections.singletonList(this));
    }
}
