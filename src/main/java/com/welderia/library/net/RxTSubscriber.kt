/*
 * Adapts BaseSubscriber to an RxJava Observer: each item, if checkContextAvailable() allows,
 * triggers onCallback() and then onSuccess with "OK", while errors go to handleError.
 */
package com.welderia.library.net

import android.content.Context
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

abstract class RxTSubscriber<T>(context: Context?) : BaseSubscriber<T>(context), Observer<T> {

    override fun onSubscribe(d: Disposable) {

    }

    override fun onNext(t: T) {
        if (!checkContextAvailable()) return
        onCallback()
        onSuccess("OK", t)
    }

    override fun onError(e: Throwable) {
        handleError(e)
    }

    override fun onComplete() {

    }
}
