/*
 * Immutable record of one unit in an album and subject, with its trial, authorization and unlock
 * state; instructions is null when absent.
 */
package com.ximalaya.ting.kid.domain.model.example

data class ExampleUnit(
        val id : Long,
        val albumId : Long,
        val subjectId : Long,
        val title:String,
        val isTryOut:Boolean,
        val isAuthorized:Boolean,
        val unLockReason:String,
        val unLockStatus:Int,
        val instructions: List<ExampleSmallClass>? = null
)
