/*
 * Shows one image full screen in a dialog, loaded from a URL passed through the fragment
 * arguments. createUsingUrl stores the URL, onCreate switches the dialog to a full-screen style,
 * and onCreateView strips the URL's query strings, turns it into a sized image path and loads it.
 * The back button closes the dialog, and the more button hands the same image path to a share
 * handler.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.syrino.android.R
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.databinding.ViewImageDialogBinding
import com.syrino.android.extensions.load
import com.syrino.android.features.feed.screens.UiActionRunner
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.models.utils.images.ImgUtil

import listeners.ShareImageClickHandler

import timber.log.Timber

class ViewImageDialog : MBDialog() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // setStyle has to run here, before the dialog and its view are created, for the style to
        // take effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.view_image_dialog, container, false)

        val binding = ViewImageDialogBinding.bind(view)

        val imageUrl = UrlUtil.stripAllQueries(getArgumentSafe(ARGUMENT_IMAGE_URL, ""))
        // Requests the image at 2048 by 2048 with FIT scaling; the same path is used for both
        // display and sharing.
        val imagePath = ImgUtil.generateImagePath(imageUrl, 2048, 2048, ImageScale.FIT)

        binding.backButton.setOnClickListener { dismiss() }
        binding.moreButton.setOnClickListener(ShareImageClickHandler(this, imagePath, 15))

        // An empty path leaves nothing to show, so the error is logged and the dialog closes
        // instead of staying blank.
        if (imagePath.isNotEmpty()) {
            binding.fullImageView.load(imagePath, 2131099685, true, UiActionRunner(binding, 5))
        } else {
            Timber.e("View Image Dialog opened without a valid image URL!")
            dismiss()
        }

        return view
    }

    companion object {
        private const val ARGUMENT_IMAGE_URL = "image_url"

        @JvmStatic
        fun createUsingUrl(url: String): ViewImageDialog {
            val fragment = ViewImageDialog()

            fragment.arguments = (fragment.arguments ?: Bundle()).apply {
                mapOf(
                    ARGUMENT_IMAGE_URL to url,
                ).forEach { putSerializable(it.key, it.value) }
            }

            return fragment
        }
    }
}
