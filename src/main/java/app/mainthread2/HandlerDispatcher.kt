package app.mainthread2

import mq.c1_2
import mq.i2_2
import mq.t0_2
import rp.f_2

abstract class HandlerDispatcher : i2_2(), t0_2 {
    /**
     * Forwards the timed request to t0_2.a_2.a with this dispatcher as receiver.
     */
    override fun r(timeMillis: Long, block: Runnable, context: f_2): c1_2 {
        return t0_2.a_2.a(this, timeMillis, block, context)
    }
}
