package com.ximalaya.ting.kid.service.flow

import com.ximalaya.ting.kid.domain.model.knowledge.PlayerKnowledgeInfo
import retrofit2.Response

/**
 * 播放页 小知识点引导文案
 *
 */
internal suspend fun ApiInterface.playPageKnowledgeRequest(

        /** 专辑id */
        albumId: Long?,

        keywords: String?,

        /** 声音id */
        recordId: Long?

) : Response<BaseResponse<PlayerKnowledgeInfo>> = playPageKnowledge(albumId, keywords, recordId)
