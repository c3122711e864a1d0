/*
 * Keeps BaseResponse<Any> at runtime so Gson can deserialize despite type erasure.
 */
package com.ximalaya.ting.kid.service.flow

import com.google.gson.reflect.TypeToken

class BaseResponseTypeToken: TypeToken<BaseResponse<Any>>()
