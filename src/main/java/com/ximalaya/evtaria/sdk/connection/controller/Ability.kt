package com.ximalaya.evtaria.sdk.connection.controller

/**
 * 所有controller的能力接口
 */
interface Ability {
}
