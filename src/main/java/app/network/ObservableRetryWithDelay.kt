/*
 * Gives an RxJava Observable the same retry policy used for Flowable. Each error reaching
 * retryWhen is logged and then either delayed by a growing timer, which triggers a resubscription,
 * or re-emitted as the final error.
 */
package app.network

import app.util4.LogUtil
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class ObservableRetryWithDelay(
    private val maxRetries: Int,
    private val delayMillis: Int,
    private val tag: String,
) : Function<Observable<Throwable>, Observable<*>> {

    /**
     * The count is kept per instance and never cleared, so a shared instance keeps counting across
     * subscriptions.
     */
    private var retryCount = 0

    override fun apply(attempts: Observable<Throwable>): Observable<*> {
        return attempts.flatMap { throwable ->

            LogUtil.instance.logDebug("DefaultObservableRetryWithDelay", tag, retryCount, maxRetries, delayMillis, throwable)

            throwable.printStackTrace()

            // Delay grows linearly with the number of attempts made so far
            if (retryCount++ < maxRetries) {
                // The timer's tick is delivered on the Android main thread. For example,
                // maxRetries 2 and delayMillis 1000 gives waits of 1000 and 2000 ms, and the third
                // error is passed through.
                Observable.timer(
                    (delayMillis * retryCount).toLong(),
                    TimeUnit.MILLISECONDS
                ).observeOn(AndroidSchedulers.mainThread())
            } else {
                Observable.error(throwable)
            }
        }
    }
}
