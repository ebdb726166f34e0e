/*
 * Top-level helpers exposed to Java as NetworkUtils: one formats epoch milliseconds as text in the
 * device's locale and time zone, and one checks whether the active network is connected.
 */
@file:JvmName("NetworkUtils")

package com.topper865.core.common

import android.content.Context
import android.net.ConnectivityManager
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

fun formatTimestamp(timestamp: Long, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(timestamp))

fun formatDate(millis: Long, pattern: String) = formatTimestamp(millis, pattern)

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean =
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
