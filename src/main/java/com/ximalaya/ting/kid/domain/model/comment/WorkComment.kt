/*
 * Comment on a work, linking a recording and its duration to the comment text.
 */
package com.ximalaya.ting.kid.domain.model.comment

data class WorkComment(
    val workId:Long,
    val recordId:Long,
    val duration:Int,
    val comment:String
)
