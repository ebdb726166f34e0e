package com.topper865.core.data

/** A left-menu entry; id is the live category id. */
data class Menu(val id: Int, val title: String)
