/*
 * Schedules and runs stream recordings on request. An Intent with a url stores a scheduled job,
 * links the guide programme that has the same id to it and posts a timer on the main looper that
 * later calls record. An Intent with only the id cancels that timer or flags a running recording
 * to stop. record copies the stream to the file on a worker thread until the duration has passed,
 * the stream ends or the id is flagged, and then stores the job as completed. pending is used only
 * on the main thread, while stopping is shared with the worker threads and is therefore a
 * concurrent set.
 */
package com.pakdevslab.recording

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.topper865.core.data.Epg
import io.realm.Realm
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import kotlin.concurrent.thread

/**
 * Records streams to files. ACTION_SCHEDULE with id, title, url, path, duration (s) and start (ms)
 * schedules a recording, which runs from its start for its duration; with the id alone it cancels
 * a scheduled recording or stops a running one. The programme with that id gets it as its jobId.
 */
class RecordingService : Service() {
    private val handler = Handler(Looper.getMainLooper())
    private val pending = HashMap<Int, Runnable>()
    private val stopping = ConcurrentHashMap.newKeySet<Int>()
    /**
     * Built on first use, once the service has a Context to pass on.
     */
    private val repository by lazy { RecordingRepository(this) }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A null Intent ends the call here. A missing id extra becomes -1 and is still used.
        val id = intent?.getIntExtra("id", -1) ?: return START_NOT_STICKY
        val url = intent.getStringExtra("url")
        if (url != null) {
            val recording = Recording(
                id, intent.getStringExtra("title"), url, intent.getStringExtra("path")!!,
                intent.getLongExtra("duration", 0), intent.getLongExtra("start", 0), "scheduled"
            )
            repository.save(recording)
            // The programme with the same id gets that id as its jobId, so it no longer holds -1.
            setJob(id, id)
            val task = Runnable {
                // The entry is removed before recording starts, so a later cancel finds no timer
                // left to remove.
                pending.remove(id)
                record(recording)
            }
            pending[id] = task
            // The delay is the time left until start, clamped at zero. For example, a start 10 000
            // ms in the past records at once, and one 60 000 ms ahead waits a minute.
            handler.postDelayed(task, maxOf(0, recording.start - System.currentTimeMillis()))
        } else {
            // A running job is only flagged in stopping, and its thread ends it. Any other status,
            // or an id that is not stored, is ignored, so completed jobs stay stored.
            when (repository.find(id)?.status) {
                "scheduled" -> {
                    // The timer is removed only if this service instance still holds it. The row
                    // is deleted and the programme's jobId reset to -1 either way.
                    pending.remove(id)?.let(handler::removeCallbacks)
                    repository.delete(id)
                    setJob(id, -1)
                }
                "running" -> stopping.add(id)
            }
        }
        return START_NOT_STICKY
    }

    private fun record(recording: Recording) {
        repository.save(recording.copy(status = "running"))
        thread {
            // end is counted from when the thread starts, not from start. duration is in seconds,
            // so 60 puts end 60 000 ms later.
            val end = System.currentTimeMillis() + recording.duration * 1000
            try {
                File(recording.path).parentFile?.mkdirs()
                URL(recording.url).openStream().use { input ->
                    FileOutputStream(recording.path).use { output ->
                        val buffer = ByteArray(8192)
                        // The time and the stop flag are checked only between reads, so a read
                        // that blocks delays the stop until data arrives.
                        while (System.currentTimeMillis() < end && !stopping.contains(recording.id)) {
                            val read = input.read(buffer)
                            // A negative count means the stream ended before the duration ran out.
                            if (read < 0) break
                            output.write(buffer, 0, read)
                        }
                    }
                }
            } catch (e: IOException) {
                // An I/O failure still leads to the completed state below, and whatever was
                // written stays in the file.
                e.printStackTrace()
            }
            // The flag is cleared so that a later recording with the same id is not stopped at
            // once.
            stopping.remove(recording.id)
            repository.save(recording.copy(status = "completed"))
        }
    }

    /**
     * Writes job into the jobId of the guide programme whose id is epgId, inside a Realm
     * transaction on the calling thread; if no programme matches, nothing changes. -1 marks no
     * job.
     */
    private fun setJob(epgId: Int, job: Int) {
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction { (it.where(Epg::class.java).equalTo("id", epgId).findFirst() as Epg?)?.jobId = job }
        }
    }
}
