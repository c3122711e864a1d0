/*
 * Implements the A/B test id observer with an update that ignores every id.
 */
package com.ximalaya.ting.kid.service.startup

import com.ximalaya.ting.android.xmabtest.interfaces.IXAbTestIdObservable

class ABTestObservable : IXAbTestIdObservable {
    override fun update(xabtestId: String) {
        // 不做处理
    }

}
