/*
 * Carries the room id, user id, numeric role and token for a login, plus extra parameters.
 */
package com.baijiayun.blive.bean

import com.baijiayun.blive.context.BLiveDef

data class LoginReq(
        /**
         * 房间号
         * */
        val roomId: String,
        /**
         * 用户id
         * @see User
         * */
        val userId: String,
        /**
         * 用户角色
         * @see User
         * */
        val role: Int,
        /**
         * token
         * */
        val token: String,
        /**
         * 其他参数
         * */
        var extra: BLiveDef.BLiveExtraParams = BLiveDef.BLiveExtraParams()
) {
}
