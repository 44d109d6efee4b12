package com.syrino.android.app.utils

import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import timber.log.Timber

/** Logs the outcome of an image preload; [tag] names the preloaded image in the log. */
class RemoteAssetPreloadImageListener(private val tag: Any?) : ImageRequest.Listener {

    /** One value per callback (start, cancel, error, success); the success one names the image. */
    constructor(startTag: Any?, cancelTag: Any?, errorTag: Any?, successTag: Any?) : this(successTag ?: startTag)

    override fun onSuccess(request: ImageRequest, result: SuccessResult) {
        Timber.d("Preloaded image %s", tag)
    }

    override fun onError(request: ImageRequest, result: ErrorResult) {
        Timber.w(result.throwable, "Failed to preload image %s", tag)
    }

    override fun onCancel(request: ImageRequest) {
        Timber.d("Preload of image %s cancelled", tag)
    }
}
