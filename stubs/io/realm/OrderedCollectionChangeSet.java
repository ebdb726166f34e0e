// Stand-in for Realm's io.realm.OrderedCollectionChangeSet; the in-memory store passes null (no change details).
package io.realm;

public interface OrderedCollectionChangeSet {
}
