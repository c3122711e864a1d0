/*
 * Pairs an HTTP status code with the response body as text.
 */
package com.albera.xmdisney.module.model

data class HttpResponse(
  val statusCode: Int,
  val responseData: String,
)
