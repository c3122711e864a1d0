/*
 * Exposes the punch table through a content provider in which the URI path picks the operation.
 * insert replaces a row, and query returns either one album's row or a user's items that reached
 * the condition but are not punched. delete drops rows stamped before local midnight, and update
 * resets daily progress and moves activity status by start and end times. The database handle is
 * opened once in onCreate and shared by every call. Successful inserts, every delete call and the
 * fix update go through scheduleNotification, which sends one change on notificationUri a second
 * after the last write. The companion builds the URIs callers use, passing user and album ids as
 * query parameters.
 */
package com.ximalaya.ting.kid.data.web.internal

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.UriMatcher
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import app.util5.Logger2 as Logger
import java.util.TimeZone

class PunchInfoProvider : ContentProvider() {

    /**
     * This is assigned in onCreate and reused by every operation. Because it is lateinit, reading
     * it before onCreate throws.
     */
    lateinit var db: SQLiteDatabase
    private lateinit var contentResolver: ContentResolver
    /**
     * Bound to the main looper, so the notification runs on the main thread whatever thread did
     * the write.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val notifyRunnable = Runnable { notifyNotificationChanged(this@PunchInfoProvider) }
    /**
     * Unregistered paths match as NO_MATCH. delete, query and update then fall into their else
     * branches, while insert never consults the matcher.
     */
    private val uriMatcher = UriMatcher(UriMatcher.NO_MATCH).apply {
        addURI(AUTHORITY, "notification", 99999)
        addURI(AUTHORITY, "clear_outdated_punch_info", MATCH_CLEAR_OUTDATED_DATA)
        addURI(AUTHORITY, "punch_info", MATCH_PUNCH_INFO)
        addURI(AUTHORITY, "condition_reached_items", MATCH_HAS_CONDITION_REACHED)
        addURI(AUTHORITY, "fix_temp_punch_info", MATCH_FIX_TEMP_PUNCH_INFO)
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
        Logger.log(TAG, "delete: $uri")
        val result = when (uriMatcher.match(uri)) {
            MATCH_CLEAR_OUTDATED_DATA -> {
                Logger.log(TAG, "clear outdated punch info...")
                val now = System.currentTimeMillis()
                // Shifts now by the local zone offset, truncates to whole days, then shifts back.
                // With a +8h offset and now = 129_600_000: 158_400_000 / 86_400_000 = 1, so today =
                // 86_400_000 - 28_800_000 = 57_600_000.
                val today = (now + TimeZone.getDefault().getOffset(now)) / DAY_MILLIS * DAY_MILLIS - TimeZone.getDefault().getOffset(now)
                // Deletes every row whose ts_ is before today's local midnight and returns the
                // count to the caller. Rows stamped by the fix update are kept.
                val deleted = db.delete(PunchInfoDatabaseHelper.TABLE_NAME, PunchInfoDatabaseHelper.COLUMN_TS + "<?", arrayOf(today.toString()))
                Logger.log(TAG, "delete $deleted items.")
                deleted
            }
            else -> 0
        }
        // This runs even when the URI did not match and nothing was deleted.
        scheduleNotification()
        return result
    }

    override fun getType(uri: Uri): Nothing? {
        return null
    }

    /**
     * The query parameter names are the column names themselves, matching what the companion URI
     * builders write. The result is null when the parameter is absent.
     */
    private fun getUserIdParam(uri: Uri): String? {
        return uri.getQueryParameter(PunchInfoDatabaseHelper.COLUMN_USER_ID)
    }

    private fun getAlbumIdParam(uri: Uri): String? {
        return uri.getQueryParameter(PunchInfoDatabaseHelper._ID)
    }

    /**
     * The URI is not consulted here. Values without a non-empty cover path are rejected before any
     * write.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        Logger.log(TAG, "insert: $uri, $values")
        values?.let {
            val coverPath = it.getAsString(PunchInfoDatabaseHelper.COLUMN_COVER_PATH)
            if (TextUtils.isEmpty(coverPath)) {
                // cover path never be null.
                return null
            }
            // replace returns the row id, or -1 on failure. Because entry_id is the integer
            // primary key, the row id equals entry_id.
            val id = db.replace(PunchInfoDatabaseHelper.TABLE_NAME, null, values)
            if (id > 0) {
                scheduleNotification()
                val userId = it.getAsLong(PunchInfoDatabaseHelper.COLUMN_USER_ID)
                val albumId = it.getAsLong(PunchInfoDatabaseHelper._ID)
                // This returns the same URI form that query accepts for this user and album.
                return getPunchInfoUri(userId, albumId)
            }
        }
        return null
    }

    /**
     * The pending runnable is removed before reposting, so a burst of writes less than a second
     * apart produces a single notifyChange, one second after the last write.
     */
    private fun scheduleNotification() {
        handler.removeCallbacks(notifyRunnable)
        handler.postDelayed(notifyRunnable, 1_000)
    }

    override fun onCreate(): Boolean {
        // Getting the writable database here creates the table or runs onUpgrade on first open.
        db = PunchInfoDatabaseHelper(context!!).writableDatabase
        contentResolver = context!!.contentResolver
        return true
    }

    /**
     * The caller's projection, selection, arguments and sort order are ignored; the URI path and
     * its query parameters decide the filter.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
        Logger.log(TAG, "query: $uri")
        try {
            return when (uriMatcher.match(uri)) {
                MATCH_PUNCH_INFO -> {
                    Logger.log(TAG, "query punch info...")
                    // Matches at most one row, because entry_id is the primary key.
                    db.query(PunchInfoDatabaseHelper.TABLE_NAME, null, PunchInfoDatabaseHelper.COLUMN_USER_ID + "=? and " + PunchInfoDatabaseHelper._ID + "=?",
                            arrayOf(getUserIdParam(uri), getAlbumIdParam(uri)), null, null, null)
                }
                MATCH_HAS_CONDITION_REACHED -> {
                    Logger.log(TAG, "query punch info condition...")
                    // Selects the user's joined rows with hasPunched 0, hasConditionReached 1 and
                    // userProcessStatus 1, newest ts_ first.
                    db.query(PunchInfoDatabaseHelper.TABLE_NAME, null, PunchInfoDatabaseHelper.COLUMN_USER_ID + "=? and " +
                            PunchInfoDatabaseHelper.COLUMN_HAS_PUNCHED + "=? and " +
                            PunchInfoDatabaseHelper.COLUMN_HAS_CONDITION_REACHED + "=? and " +
                            PunchInfoDatabaseHelper.COLUMN_USER_PROCESS_STATUS + "=? and " +
                            PunchInfoDatabaseHelper.COLUMN_HAS_JOIN + "=?",
                            arrayOf(getUserIdParam(uri), "0", "1", "1", "1"), null, null, PunchInfoDatabaseHelper.COLUMN_TS + " desc")
                }
                else -> null
            }
        } catch (t: Throwable) {
            // Any throwable from the query is printed and returned to the caller as a null cursor.
            t.printStackTrace()
            return null
        }
    }

    /**
     * Only the fix path does any work. The caller's values and selection are unused, and the
     * result is 0 whatever number of rows changed.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        Logger.log(TAG, "update: $uri")
        val matchResult = uriMatcher.match(uri)
        when (matchResult) {
            MATCH_FIX_TEMP_PUNCH_INFO -> {
                Logger.log(TAG, "fix temp punch info...")
                // A single timestamp is shared by all three updates so their time comparisons
                // agree.
                val now = System.currentTimeMillis()
                ContentValues().apply {
                    put(PunchInfoDatabaseHelper.COLUMN_HAS_PUNCHED, 0)
                    put(PunchInfoDatabaseHelper.COLUMN_DURATION, 0)
                    put(PunchInfoDatabaseHelper.COLUMN_HAS_CONDITION_REACHED, 0)
                    put(PunchInfoDatabaseHelper.COLUMN_TS, now)
                }.let {
                    // Every row with a positive entry_id has its punch flag, duration and reached
                    // flag cleared and ts_ set to now.
                    db.update(PunchInfoDatabaseHelper.TABLE_NAME, it, PunchInfoDatabaseHelper._ID + ">?", arrayOf("0"))
                }
                ContentValues().apply {
                    put(PunchInfoDatabaseHelper.COLUMN_ACTIVITY_STATUS, 1)
                }.let {
                    // Rows with status 0 whose window contains now become 1. For example, with
                    // start 100, end 500 and now 300, the status changes from 0 to 1.
                    db.update(PunchInfoDatabaseHelper.TABLE_NAME, it, PunchInfoDatabaseHelper.COLUMN_ACTIVITY_STATUS + "=? and " +
                            PunchInfoDatabaseHelper.COLUMN_TS_START + "<? and " +
                            PunchInfoDatabaseHelper.COLUMN_TS_END + ">?",
                            arrayOf("0", now.toString(), now.toString()))
                }
                ContentValues().apply {
                    put(PunchInfoDatabaseHelper.COLUMN_ACTIVITY_STATUS, -1)
                }.let {
                    // Rows still at status 0 whose end has passed become -1. This runs after the
                    // step above, so rows just set to 1 are untouched, and a row whose end equals
                    // now stays 0.
                    db.update(PunchInfoDatabaseHelper.TABLE_NAME, it, PunchInfoDatabaseHelper.COLUMN_ACTIVITY_STATUS + "=? and " +
                            PunchInfoDatabaseHelper.COLUMN_TS_END + "<?",
                            arrayOf("0", now.toString()))
                }
                scheduleNotification()
            }
        }
        return 0
    }

    companion object {

        private val TAG = PunchInfoProvider::class.java.simpleName
        internal const val AUTHORITY = "com.ximalaya.ting.kid.punch"
        internal const val SCHEME = "content://"
        private const val PATH_CLEAR_OUTDATED_PUNCH_INFO = "clear_outdated_punch_info"
        private const val PATH_PUNCH_INFO = "punch_info"
        private const val PATH_NOTIFICATION = "notification"
        private const val PATH_CONDITION_REACHED_ITEMS = "condition_reached_items"
        private const val PATH_FIX_TEMP_PUNCH_INFO = "fix_temp_punch_info"
        private const val MATCH_CLEAR_OUTDATED_DATA = 1
        private const val MATCH_PUNCH_INFO = 2
        private const val MATCH_HAS_CONDITION_REACHED = 3
        private const val MATCH_FIX_TEMP_PUNCH_INFO = 4
        private const val DAY_MILLIS = 86_400_000L

        /**
         * Passed to delete to remove rows from before today.
         */
        val clearOutdatedUri: Uri = Uri.parse(SCHEME + AUTHORITY + "/" + PATH_CLEAR_OUTDATED_PUNCH_INFO)

        /**
         * Observers register on this URI. scheduleNotification signals changes only here, not on
         * the data URIs.
         */
        val notificationUri: Uri = Uri.parse(SCHEME + AUTHORITY + "/" + PATH_NOTIFICATION)

        /**
         * Passed to update to run the daily reset of flags and statuses.
         */
        val fixTempPunchInfoUri: Uri = Uri.parse(SCHEME + AUTHORITY + "/" + PATH_FIX_TEMP_PUNCH_INFO)

        /**
         * For user 42 this builds the condition_reached_items path with the query user_id=42,
         * which getUserIdParam reads back.
         */
        fun getConditionReachedItemsUri(userId: Long): Uri {
            val builder = StringBuilder()
            builder.append(SCHEME)
            builder.append(AUTHORITY)
            builder.append("/")
            builder.append(PATH_CONDITION_REACHED_ITEMS)
            builder.append("?")
            builder.append(PunchInfoDatabaseHelper.COLUMN_USER_ID)
            builder.append("=")
            builder.append(userId)
            return Uri.parse(builder.toString())
        }

        /**
         * For user 42 and album 7 the query string is user_id=42&entry_id=7, which query binds as
         * its two selection arguments.
         */
        fun getPunchInfoUri(userId: Long, albumId: Long): Uri {
            val builder = StringBuilder()
            builder.append(SCHEME)
            builder.append(AUTHORITY)
            builder.append("/")
            builder.append(PATH_PUNCH_INFO)
            builder.append("?")
            builder.append(PunchInfoDatabaseHelper.COLUMN_USER_ID)
            builder.append("=")
            builder.append(userId)
            builder.append("&")
            builder.append(PunchInfoDatabaseHelper._ID)
            builder.append("=")
            builder.append(albumId)
            return Uri.parse(builder.toString())
        }

        /**
         * Run by notifyRunnable; it takes the provider in order to reach its private resolver.
         */
        private fun notifyNotificationChanged(provider: PunchInfoProvider) {
            provider.contentResolver.notifyChange(notificationUri, null)
        }
    }
}
