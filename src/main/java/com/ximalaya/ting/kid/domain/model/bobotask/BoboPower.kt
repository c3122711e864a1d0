/*
 * Wraps a single integer power count in its own value type.
 */
package com.ximalaya.ting.kid.domain.model.bobotask

data class BoboPower(val powerNum: Int)
