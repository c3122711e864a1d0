package app.calendar

import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.provider.CalendarContract
import java.util.TimeZone

/**
 * Writes the page's events into the system calendar. The page's id goes into the event's
 * UID_2445, which is how deleteEvent finds it again. Both return 0 on success.
 */
object CalendarUtils {

    private const val ACCOUNT_NAME = "TingKid"
    private const val CALENDAR_NAME = "TingKid"

    /** Returns 0L when the event (and its reminder) was written, -1L otherwise. */
    fun saveEvent(context: Context, event: CalendarEvent): Long {
        val calendarId = obtainCalendarId(context)
        if (calendarId < 0) return -1L
        val values = ContentValues().apply {
            put(CalendarContract.Events.CALENDAR_ID, calendarId)
            put(CalendarContract.Events.TITLE, event.title)
            put(CalendarContract.Events.DTSTART, event.startTime)
            put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().id)
            put(CalendarContract.Events.UID_2445, event.id.toString())
            put(CalendarContract.Events.HAS_ALARM, 1)
            if (event.rRule.isNullOrBlank()) {
                put(CalendarContract.Events.DTEND, event.endTime)
            } else {
                // A repeating event takes a duration in place of an end time.
                put(CalendarContract.Events.RRULE, event.rRule)
                put(CalendarContract.Events.DURATION, "P${maxOf(0L, (event.endTime - event.startTime) / 1000)}S")
            }
        }
        val eventUri = context.contentResolver.insert(CalendarContract.Events.CONTENT_URI, values) ?: return -1L
        val reminder = ContentValues().apply {
            put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(eventUri))
            put(CalendarContract.Reminders.MINUTES, event.alarmOffset)
            put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT)
        }
        return if (context.contentResolver.insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) -1L else 0L
    }

    /** Deletes the events saved under the page's id: 0 when at least one was deleted, -1 otherwise. */
    fun deleteEvent(context: Context, eventId: Long): Int {
        val deleted = context.contentResolver.delete(CalendarContract.Events.CONTENT_URI,
            "${CalendarContract.Events.UID_2445} = ?", arrayOf(eventId.toString()))
        return if (deleted > 0) 0 else -1
    }

    /** The app's own local calendar, made on first use; -1 when the provider refuses. */
    private fun obtainCalendarId(context: Context): Long {
        context.contentResolver.query(CalendarContract.Calendars.CONTENT_URI,
            arrayOf(CalendarContract.Calendars._ID),
            "${CalendarContract.Calendars.ACCOUNT_NAME} = ? AND ${CalendarContract.Calendars.ACCOUNT_TYPE} = ?",
            arrayOf(ACCOUNT_NAME, CalendarContract.ACCOUNT_TYPE_LOCAL), null)?.use {
            if (it.moveToFirst()) return it.getLong(0)
        }
        val values = ContentValues().apply {
            put(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            put(CalendarContract.Calendars.NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_NAME)
            put(CalendarContract.Calendars.OWNER_ACCOUNT, ACCOUNT_NAME)
            put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER)
            put(CalendarContract.Calendars.VISIBLE, 1)
            put(CalendarContract.Calendars.SYNC_EVENTS, 1)
            put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().id)
        }
        // Only a sync adapter may add a calendar, so the insert goes through the sync-adapter uri.
        val uri: Uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
            .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ACCOUNT_NAME)
            .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
            .build()
        return context.contentResolver.insert(uri, values)?.let { ContentUris.parseId(it) } ?: -1L
    }
}
