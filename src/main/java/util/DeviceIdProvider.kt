/*
 * Reads the external storage root on every call and returns its absolute path.
 */
package util

import android.os.Environment

/** The device's default folder for recordings and downloads: the shared storage root. */
object DeviceIdProvider {
    fun getDefaultPath(): String = Environment.getExternalStorageDirectory().absolutePath
}
