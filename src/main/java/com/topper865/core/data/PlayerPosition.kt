/*
 * Stored in Realm with one row per url, holding the last playback position and percent.
 */
package com.topper865.core.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

class PlayerPosition(
    @PrimaryKey var url: String = "",
    var position: Long = 0,
    var percent: Int = 0
) : RealmObject()
