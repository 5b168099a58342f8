/*
 * Supplies reusable ObservableTransformers, for use with compose(), that move subscription work
 * onto the io scheduler and deliver results on the Android main thread. The lifecycle variant also
 * ends the stream once a chosen LifeCycleEvent arrives.
 */
package com.welderia.library.net

import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import kotlin.jvm.JvmStatic

object RxJavaHelper {

    /**
     * Runs upstream on io, observes on the main thread, and stops once the lifecycle emits [bindEvent].
     */
    @JvmStatic
    fun <T> observeUntilEvent(
        lifecycleSubject: BehaviorSubject<LifeCycleEvent>, bindEvent: LifeCycleEvent
    ): ObservableTransformer<T, T> {
        return object : ObservableTransformer<T, T> {
            override fun apply(upstream: Observable<T>): Observable<T> {
                // takeUntil completes the stream on the first matching event; because a
                // BehaviorSubject replays its latest value, subscribing while bindEvent is already
                // current ends the stream at once.
                return upstream.takeUntil(
                    lifecycleSubject
                        .filter(object : Predicate<LifeCycleEvent> {
                            override fun test(activityLifeCycleEvent: LifeCycleEvent): Boolean {
                                return activityLifeCycleEvent == bindEvent
                            }
                        })
                        .take(1)
                )
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            }
        }
    }

    @JvmStatic
    fun <T> observe(): ObservableTransformer<T, T> {
        // Same thread setup with no lifecycle cutoff, so the stream runs until it completes, fails
        // or is disposed.
        return ObservableTransformer { upstream ->
            upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }
}
