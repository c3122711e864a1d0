/*
 * Pairs each play mode with its numeric code; fromRaw returns null for a null or unknown code.
 */
package com.prisaro.ble.models

enum class PlayMode(val raw: Int) {
    SINGLE(0),
    LOOP(1);

    companion object {
        fun fromRaw(value: Int?): PlayMode? {
            return when (value) {
                0 -> SINGLE
                1 -> LOOP
                else -> null
            }
        }
    }
}
