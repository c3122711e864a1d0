package app.sidebar

/**
 * The recommendation reason shown as the play list's header row.
 */
data class ReasonHeaderData(val reason: String)
