/*
 * Holds one topic's text, audio value, picture string and read duration.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleTopic(
    val text: String,
    val audio: Long,
    val picture: String,
    val readDuration: Long
)
