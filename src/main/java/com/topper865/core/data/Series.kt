package com.topper865.core.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

class Series(
    @PrimaryKey var seriesId: Int = 0,
    var name: String? = null,
    var categoryId: Int = 0,
    var cover: String? = null,
    var plot: String? = null,
    var cast: String? = null,
    var director: String? = null,
    var genre: String? = null,
    var releaseDate: String? = null,
    var lastModified: Long = 0
) : RealmObject()
