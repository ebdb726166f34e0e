/*
 * A profile stored in Realm, identified only by its key.
 */
package com.topper865.core.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

class Profile(@PrimaryKey var key: String? = null) : RealmObject()
