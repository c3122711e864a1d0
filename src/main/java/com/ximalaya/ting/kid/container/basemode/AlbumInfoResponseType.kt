/*
 * Captures the full generic type BaseResponse<BaseModeAlbumInfo> so JSON parsing keeps its type
 * argument at runtime.
 */
package com.ximalaya.ting.kid.container.basemode

import com.google.gson.reflect.TypeToken
import com.ximalaya.ting.kid.domain.model.albumdetails.BaseModeAlbumInfo
import com.ximalaya.ting.kid.service.flow.BaseResponse

class AlbumInfoResponseType : TypeToken<BaseResponse<BaseModeAlbumInfo>>()
