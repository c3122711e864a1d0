/*
 * Callback contract that receives an event's optional parameter string.
 */
package com.ximalaya.ting.kid.cocos

interface MainCocosProcessEventListener {

    fun handle(params: String?)

}
