package app.trace3

/**
 * The smart device product the user is setting up (early-education machine, BoBo ball 1/2/4),
 * chosen when the device link is opened.
 */
object ProductTracker {
    var productName: String = ""
}
