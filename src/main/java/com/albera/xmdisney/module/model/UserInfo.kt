/*
 * Holds a user id and token, each with a default when omitted.
 */
package com.albera.xmdisney.module.model

data class UserInfo(
  val userId: Long = 0,
  val token: String = "",
)
