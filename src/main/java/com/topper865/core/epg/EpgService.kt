/*
 * Runs one guide import at a time. The first start builds the xmltv.php address from the stored
 * account, runs ContentRepository's fetch on an IO thread and stops the service when the fetch
 * completes or fails. running is a process-wide flag, exposed through isRunning, and it makes any
 * start during an import do nothing.
 */
package com.topper865.core.epg

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.IBinder
import app.content.ContentRepository
import com.topper865.core.common.AppPreferences
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** Imports the panel's XMLTV guide into the store in the background. */
class EpgService : Service() {
    private var task: Disposable? = null

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!running) {
            running = true
            // appendPath adds xmltv.php as a path segment after any path the panel URL already
            // has.
            val url = Uri.parse(AppPreferences.panelUrl).buildUpon().appendPath("xmltv.php")
                .appendQueryParameter("username", AppPreferences.username)
                .appendQueryParameter("password", AppPreferences.password).build().toString()
            // Emitted items are ignored. Only the end matters: both an error and completion clear
            // the flag and stop the service.
            task = ContentRepository.INSTANCE.fetchEpgObservable(url)
                .subscribeOn(Schedulers.io())
                .subscribe({}, { finish() }, { finish() })
        }
        return START_NOT_STICKY
    }

    private fun finish() {
        running = false
        stopSelf()
    }

    /**
     * Disposing cancels an import still in progress. The flag is cleared so that the next start
     * begins a new import.
     */
    override fun onDestroy() {
        task?.dispose()
        running = false
    }

    companion object {
        @Volatile
        private var running = false

        @JvmStatic
        fun isRunning() = running
    }
}
