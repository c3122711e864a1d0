package app.flutter

import messaging.k_2
import messaging.l_2

/**
 * Pairs an incoming call with its reply object for delivery through LiveData.
 */
data class FlutterMethodCallWrapper(val call: k_2, val result: l_2.d_2)
