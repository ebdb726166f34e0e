/*
 * A category of streams, stored in Realm with categoryId as its primary key. The defaults let
 * Realm and Gson build it without arguments.
 */
package com.topper865.core.data

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

class Category(
    @PrimaryKey var categoryId: Int = 0,
    var categoryName: String? = null,
    var parentId: Int = 0,
    var locked: Boolean = false,
    var type: String? = null,
    var order: Int = 0
) : RealmObject()
