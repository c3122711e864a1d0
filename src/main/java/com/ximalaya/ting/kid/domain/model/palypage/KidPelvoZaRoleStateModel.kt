package com.ximalaya.ting.kid.domain.model.palypage

import androidx.annotation.Keep

/**
 * AI声音角色状态
 */
@Keep
data class KidPelvoZaRoleStateModel(
    val canAiConvertTrack: Boolean,
    val canAiProduce: Boolean,
    val canUseAiTrack: Boolean, //是否可以使用AI
    val soundRole: Int,//角色
    val soundRoleName: String? = "",
    val xmlyAlbumId: Long,
    val xmlyTrackId: Long,
    val errorMsg: String? = "",  //失败信息
    val aiTrackConvertStatus: Int //0-未定制　１定制中　２定制成功　３定制失败
)
