/*
 * Holds only an image, which may be absent.
 */
package com.topper865.core.data

data class VodInfo(val movieImage: String? = null)
