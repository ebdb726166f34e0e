// Stand-in for Realm's io.realm.RealmConfiguration: the model classes the in-memory store holds.
package io.realm;

import java.util.Set;

public final class RealmConfiguration {
    private final Set<Class> classes;

    RealmConfiguration(Set<Class> classes) {
        this.classes = classes;
    }

    public Set<Class> getRealmObjectClasses() {
        return classes;
    }
}
