/*
 * Turns the CompressHelper.CompressListener callbacks into optional Kotlin lambdas set through
 * compressSuccess and compressFailed; an event with no lambda set is dropped, and setting a lambda
 * again replaces the previous one.
 */
package com.welderia.library.takephoto

class CompressCallback : CompressHelper.CompressListener {

    private var compressSuccess: ((result: String?) -> Unit)? = null
    private var compressFailed: ((imgPath: String?, msg: String?) -> Unit)? = null

    override fun onCompressSuccess(imgPath: String?) {
        compressSuccess?.invoke(imgPath)
    }

    override fun onCompressFailed(imgPath: String?, msg: String?) {
        compressFailed?.invoke(imgPath, msg)
    }

    fun compressSuccess(compressSuccess: (result: String?) -> Unit) {
        this.compressSuccess = compressSuccess
    }

    fun compressFailed(compressFailed: (imgPath: String?, msg: String?) -> Unit) {
        this.compressFailed = compressFailed
    }
}
