/*
 * A guide programme stored in Realm and keyed by id. Its computed flags compare the programme's
 * times with the current clock each time they are read.
 */
package com.topper865.core.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

/** One programme of the guide; times in ms. jobId -1: no recording job. */
class Epg(
    @PrimaryKey var id: Int = 0,
    var channelId: String? = null,
    var title: String? = null,
    var description: String? = null,
    var startTimestamp: Long = 0,
    var stopTimestamp: Long = 0,
    var jobId: Int = -1
) : RealmObject() {
    /**
     * The stop time is exclusive, so at exactly stopTimestamp the programme is no longer current.
     */
    val isCurrent: Boolean
        get() = System.currentTimeMillis() in startTimestamp until stopTimestamp

    // A programme can be recorded until it has ended
    val isRecordable: Boolean
        get() = stopTimestamp > System.currentTimeMillis()
}
