package app.calendar

/**
 * One event that a page asks to put in the system calendar. id is the page's own id for the
 * event, kept with it so that the page can delete it later. rRule is an RFC 2445 rule, or null
 * for a one-time event. alarmOffset is the minutes before the start that the reminder fires.
 */
data class CalendarEvent(
    val id: Long,
    val title: String,
    val startTime: Long,
    val endTime: Long,
    val rRule: String?,
    val alarmOffset: Int
)
