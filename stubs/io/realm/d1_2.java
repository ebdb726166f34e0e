// Stand-in for Realm's model supertype under the name the adapters use (RealmModel's role).
package io.realm;

public interface d1_2 extends RealmModel {
}
