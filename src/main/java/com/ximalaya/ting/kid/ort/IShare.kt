/*
 * Single-method contract for sharing a title and description from an activity.
 */
package com.ximalaya.ting.kid.ort

import androidx.appcompat.app.AppCompatActivity

interface IShare {
    fun shareWX(activity: AppCompatActivity, title: String, desc: String)
}
