/*
 * A profile's favourite, stored in Realm. Its id is built from the constructor values when the
 * object is created, so changing profileId, type or reference afterwards leaves the id unchanged.
 */
package com.topper865.core.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** reference: the streamId, or the seriesId for type "series". */
class Favorite(
    var profileId: String? = null,
    var reference: Int = 0,
    var type: String? = null,
    var icon: String? = null,
    var name: String? = null
) : RealmObject() {
    // The same item of the same profile always gets the same id
    @PrimaryKey
    var id: String = "$profileId/$type/$reference"
    var added: Long = 0
}
