/*
 * Pairs a Flutter method call with the result used to answer it.
 */
package app.flutter

import messaging.MethodCall
import messaging.MethodChannel

data class FlutterMethodCallWrapper(val call: MethodCall, val result: MethodChannel.Result)
