/*
 * Describes a user returned to the client: a return code, a room-unique user id and a role enum,
 * unlike LoginReq.role, which is a plain Int.
 */
package com.baijiayun.blive.bean

import com.baijiayun.blive.context.BLiveDef

data class User(
        /**
         * 返回码
         * */
        val code : Int,
        /**
         * 用户id,直播内唯一id
         * */
        val userId : String,
        /**
         * 角色类型
         * @see BLiveDef.BLiveRoleType
         * */
        val roleType : BLiveDef.BLiveRoleType
) {
}
