package lib.base.app.common.cocos

import com.ximalaya.ting.kid.cocos.MainCocosProcessEventListener

/**
 * Listeners of the main-process cocos bridge, by event name. MainCocosProcessReceiver hands each
 * event it receives to every listener kept under the event's name.
 */
object MainCocosProcessManager {
    val listenerMap = HashMap<String, MutableList<MainCocosProcessEventListener>>()
}
