package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.media.data.LocalFileInfo
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import timber.log.Timber

/**
 * Lets the member pick a photo from the device's library, started from the dialog so the result
 * comes back to it; [onPhotoLoadedCallback] gets the picked file, or null when the pick was
 * cancelled or the file can't be read.
 */
fun SmallDialogScope.loadPhotoFromLibrary(onPhotoLoadedCallback: (LocalFileInfo?) -> Unit) {
    ExternalServiceHelper.openImageGallery(dialog, MNConsumer { result ->
        if (!result.isPresent) Timber.d("No photo picked from the library")
        onPhotoLoadedCallback(result.value)
    })
}
