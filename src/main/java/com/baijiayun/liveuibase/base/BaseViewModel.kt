/*
 * Base view model that works as an AutoDispose lifecycle scope. Its lifecycle runs from CREATED to
 * CLEARED. A BehaviorSubject records the current event, and onCleared emits CLEARED. Subscriptions
 * bound through AutoDispose end when CLEARED is emitted. Observers built from DisposingObserver
 * register their Disposable in compositeDisposable, which onCleared disposes.
 */
package com.baijiayun.liveuibase.base

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleEndedException
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

abstract class BaseViewModel : ViewModel(), LifecycleScopeProvider<BaseViewModel.ViewModelEvent> {

    companion object {
        /**
         * Static mapping used for binding [Observable]s to this [BaseViewModel] until onCleared or
         * other corresponding lifecycle event.
         */
        private val CORRESPONDING_EVENTS = CorrespondingEventsFunction<ViewModelEvent> { viewModelEvent ->
            when (viewModelEvent) {
                // A binding made while the model is alive ends when it is cleared.
                ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
                // Binding after clearing fails at once with an error.
                ViewModelEvent.CLEARED -> throw LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.")
            }
        }
    }
    /**
     * Starts at CREATED, so peekLifecycle returns CREATED until onCleared runs.
     */
    private val lifecycleEvents = BehaviorSubject.createDefault(ViewModelEvent.CREATED)
    val compositeDisposable = CompositeDisposable()

    enum class ViewModelEvent {
        CREATED,
        CLEARED
    }

    /**
     * Empty hook for subclasses to start their subscriptions.
     */
    open fun subscribe() {

    }

    override fun lifecycle(): Observable<ViewModelEvent> {
        return lifecycleEvents.hide()
    }

    override fun correspondingEvents(): CorrespondingEventsFunction<ViewModelEvent> {
        return CORRESPONDING_EVENTS
    }

    override fun peekLifecycle(): ViewModelEvent? {
        return lifecycleEvents.value
    }

    override fun requestScope(): CompletableSource {
        // Works out from the current event and CORRESPONDING_EVENTS when the scope ends.
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    /**
     * Inner class, so each subscription is added to its own view model's compositeDisposable.
     * Errors are only printed, and completion does nothing.
     */
    abstract inner class DisposingObserver<T : Any> : Observer<T> {
        @CallSuper
        override fun onSubscribe(d: Disposable) {
            compositeDisposable.add(d)
        }

        abstract override fun onNext(t: T)

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {}
    }

    /**
     * Emits CLEARED first so AutoDispose-bound streams end. Only then is compositeDisposable
     * disposed, which also ends streams held by DisposingObserver.
     */
    public override fun onCleared() {
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
        compositeDisposable.dispose()
    }

    val showToastMessage = MutableLiveData<Int>()
}
