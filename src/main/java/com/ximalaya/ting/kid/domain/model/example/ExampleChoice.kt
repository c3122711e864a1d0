/*
 * One answer option: sort index, picture, audio, text and whether it is right.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleChoice(
    val sortIndex: Int,
    val picture: String,
    val audio: Long,
    val text: String,
    val right: Boolean,
    val selection: String
)
