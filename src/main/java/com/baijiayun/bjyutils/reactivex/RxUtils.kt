/*
 * Holds RxJava helpers: a click stream that emits a View's id on each tap, null-tolerant disposal,
 * a guarded error emit, and transformers that do upstream work on the IO scheduler and deliver
 * results on the Android main thread.
 */
package com.baijiayun.bjyutils.reactivex

import android.view.View

import androidx.annotation.CheckResult

import com.baijiayun.bjyutils.kt.checkMainThread
import com.ximalaya.ting.android.xmtrace.PluginAgent

import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableTransformer
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class RxUtils {

    /**
     * Emits the id of [view] each time it is clicked.
     */
    class ViewClickObservable(private val view: View) : Observable<Int>() {

        /**
         * The observer gets the listener through onSubscribe before it is attached, so it can
         * dispose before any click arrives; when checkMainThread returns false, no listener is
         * set.
         */
        public override fun subscribeActual(observer: Observer<in Int>) {
            if (!checkMainThread(observer)) {
                return
            }
            val listener = ViewClickObservable.Listener(view, observer)
            observer.onSubscribe(listener)
            view.setOnClickListener(listener)
        }

        /**
         * One object is both click listener and disposable; disposing runs onDispose, which clears
         * the view's listener, and a View holds one click listener, so a later subscription
         * replaces an earlier one.
         */
        class Listener(private val view: View, private val observer: Observer<in Int>) : MainThreadDisposable(), View.OnClickListener {
            override fun onClick(v: View) {
                PluginAgent.click(v)
                // PluginAgent.click runs on every click, even after disposal; only the id emission
                // is gated.
                if (!isDisposed) {
                    observer.onNext(v.id)
                }
            }

            public override fun onDispose() {
                view.setOnClickListener(null)
            }
        }
    }

    companion object {


        @CheckResult
        @JvmStatic
        fun clicks(view: View): Observable<Int> {
            return ViewClickObservable(view)
        }

        @JvmStatic
        fun dispose(disposable: Disposable?) {
            // Null or already disposed input is ignored, so repeated calls are harmless.
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        }

        @JvmStatic
        fun onError(emitter: ObservableEmitter<*>, e: Throwable?) {
            // A null e throws from the !! unless the emitter is already disposed.
            if (!emitter.isDisposed) emitter.onError(e!!)
        }

        /**
         * subscribeOn moves upstream work to the IO pool; observeOn hands each item to the main
         * thread.
         */
        @JvmStatic
        fun <T> flowableIO2Main(): FlowableTransformer<T, T> {
            return FlowableTransformer { upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
        }

        @JvmStatic
        fun <T> observableIO2Main(): ObservableTransformer<T, T> {
            return ObservableTransformer { upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()) }
        }

    }

}
