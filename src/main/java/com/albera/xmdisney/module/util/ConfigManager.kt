/*
 * Holds one shared string constant, KID_GROUP_FRONT, set to "front".
 */
package com.albera.xmdisney.module.util

object ConfigManager {

    const val KID_GROUP_FRONT = "front"

}
