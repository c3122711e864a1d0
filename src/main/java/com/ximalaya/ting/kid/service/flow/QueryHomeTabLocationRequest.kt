package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.navbottom.HomeTabLocation
import retrofit2.Response

/**
 * 首页tab定位数据
 *
 */
internal suspend fun ApiInterface.queryHomeTabLocationRequest() : Response<BaseResponse<HomeTabLocation>> = queryHomeTabLocation()
