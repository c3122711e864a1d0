/*
 * Names the string codes that tell the two lesson types apart.
 */
package com.ximalaya.ting.kid.domain.model.bck

object LessonType {
	const val TYPE_BCK = "1"
	const val TYPE_REVIEW = "2"
}
