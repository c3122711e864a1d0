/*
 * Supplies a retryWhen handler for an RxJava Flowable: it logs each upstream error and answers it
 * either with a delayed timer tick, which lets the stream resubscribe, or with that same error
 * once the allowed retries are used up.
 */
package app.network

import app.util4.LogUtil
import io.reactivex.Flowable
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class FlowableRetryWithDelay(
    private val maxRetries: Int,
    private val delayMillis: Int,
    private val tag: String
) : Function<Flowable<Throwable>, Flowable<*>> {

    /**
     * This counter belongs to the instance and is never reset, so reusing one instance across
     * subscriptions carries the count over.
     */
    private var retryCount = 0

    override fun apply(attempts: Flowable<Throwable>): Flowable<*> {
        return attempts.flatMap { throwable ->
            LogUtil.instance.logDebug("DefaultFlowableRetryWithDelay", tag, retryCount, maxRetries, delayMillis, throwable)

            throwable.printStackTrace()

            // Delay grows linearly with the number of attempts made so far
            if (retryCount++ < maxRetries) {
                // With maxRetries 3 and delayMillis 500, the first three errors wait 500, 1000 and
                // 1500 ms, since the counter is incremented before the multiply. The fourth error
                // finds 3 < 3 false and ends the stream.
                Flowable.timer(
                    (delayMillis * retryCount).toLong(),
                    TimeUnit.MILLISECONDS
                ).observeOn(AndroidSchedulers.mainThread())
            } else {
                Flowable.error(throwable)
            }
        }
    }
}
