// Stand-in for Realm's io.realm.RealmModel (Realm's native library cannot run on the JVM).
package io.realm;

public interface RealmModel {
}
