/*
 * Stores recording jobs in one SQLite table, one row per Recording keyed by its id. save writes
 * the whole row and replaces any row with the same id, so a job moves from scheduled to running to
 * completed by saving copies of it. find reads a row back by column position, and delete removes
 * it.
 */
package com.pakdevslab.recording

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/** A recording job; status is "scheduled", "running" or "completed". */
data class Recording(
    val id: Int, val title: String?, val url: String, val path: String, val duration: Long, val start: Long, val status: String
)

/** The recordings, kept in a database that the recording service and the guide both read. */
class RecordingRepository(context: Context) :
    SQLiteOpenHelper(context.applicationContext, "recordings.db", null, 1) {

    /**
     * Runs only when the database file is first created. find reads columns by index in this
     * order, so a new column must go at the end or find's indices must change with it.
     */
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE recordings (id INTEGER PRIMARY KEY, title TEXT, url TEXT, path TEXT, " +
                "duration INTEGER, start INTEGER, status TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {}

    /**
     * Gives the same result as find, for callers that use index syntax; the query still runs on
     * the calling thread.
     */
    suspend operator fun get(id: Int): Recording? = find(id)

    fun find(id: Int): Recording? =
        readableDatabase.rawQuery("SELECT * FROM recordings WHERE id = ?", arrayOf(id.toString())).use {
            // An unknown id gives null rather than an exception. SELECT * depends on the column
            // order set in onCreate.
            if (!it.moveToFirst()) null
            else Recording(
                it.getInt(0), it.getString(1), it.getString(2), it.getString(3), it.getLong(4), it.getLong(5), it.getString(6)
            )
        }

    fun save(recording: Recording) {
        val values = ContentValues().apply {
            put("id", recording.id)
            put("title", recording.title)
            put("url", recording.url)
            put("path", recording.path)
            put("duration", recording.duration)
            put("start", recording.start)
            put("status", recording.status)
        }
        // CONFLICT_REPLACE makes save an upsert. Saving id 5 with status running replaces the
        // whole stored row for 5, so every field has to be passed each time.
        writableDatabase.insertWithOnConflict("recordings", null, values, SQLiteDatabase.CONFLICT_REPLACE)
    }

    fun delete(id: Int) {
        writableDatabase.delete("recordings", "id = ?", arrayOf(id.toString()))
    }
}
