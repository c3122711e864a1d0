package com.ximalaya.ting.kid.fragment.firework

/**
 * Whether a firework popup still waits for the launch (splash, scheme routing) to finish. The
 * main activity clears it once the splash is gone or a scheme has been routed.
 */
object FireworkManager {
    var pending = true
}
