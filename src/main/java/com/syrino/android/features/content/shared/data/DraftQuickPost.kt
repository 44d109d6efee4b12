package com.syrino.android.features.content.shared.data

import com.syrino.android.data.json.AssetData
import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.VideoAssetData
import com.syrino.android.features.feed.models.QuickPostCard
import com.syrino.android.models.configs.SharedPrefsConfig
import com.syrino.android.models.utils.SharedPrefUtil
import timber.log.Timber

/**
 * A quick post (text with an optional image, video, file or link) being written or edited. A new
 * one is saved on the device between sessions, under a key that tells whether it has attachments.
 */
class DraftQuickPost(originalPost: QuickPostCard = QuickPostCard(FeedData())) :
    DraftPost<QuickPostCard>(originalPost)
{
    /** The post asks a question (the composer appends a question mark once). */
    var isQuestion: Boolean = false

    /** The same flag under the name the upload callbacks use. */
    @set:JvmName("assignIsCaptionsEnabled")
    var isCaptionsEnabled: Boolean
        get() = captionsEnabled
        set(value) { captionsEnabled = value }

    /** The uploaded image or file; empty when there is none. */
    val attachment: AssetData get() = asset

    /** Everything attached, in posting order: the video first, then the image or file. */
    val attachments: List<AssetData>
        get() = listOf<AssetData>(videoAsset, asset).filter { it.isNotEmpty() }

    /** An image was picked and is still being uploaded. */
    val hasPendingImageAsset: Boolean
        get() = !pendingFile.isEmpty && !pendingFile.isVideo

    /** Clears the draft after it was posted (or thrown away). */
    fun reset()
    {
        updateContent("")
        pendingFile = com.syrino.android.features.media.data.FileInfo.empty
        isUploadingAsset = false
        loadingLink = false
        embeddedLink = com.syrino.android.data.json.EmbeddedLinkData()
        asset = AssetData()
        videoAsset = VideoAssetData()
        command = null
        isQuestion = false
        captionsEnabled = false
        hasAddedQuestionMark = false
        pendingLink = ""
        hasResolvedLink = false
        refreshDirtyState()
    }

    /**
     * Keeps the new post's text on the device for the next session, under the key of a draft
     * with or without attachments (the other key's copy is dropped).
     */
    fun saveDraft()
    {
        val hasAttachments = attachments.isNotEmpty()
        Timber.d("Saving the quick post draft (attachments: $hasAttachments)")
        SharedPrefUtil.putString(SharedPrefsConfig.getDraftPostKey(hasAttachments), content)
        deleteDraftQuickPost(!hasAttachments)
    }

    /** Drops the draft: the copies kept on the device and what the composer holds. */
    fun clearDraft()
    {
        deleteDraftQuickPost(true)
        deleteDraftQuickPost(false)
        reset()
    }

    companion object
    {
        private const val serialVersionUID = 1L

        /** Forgets the draft saved on the device (the one with, or without, attachments). */
        @JvmStatic
        fun deleteDraftQuickPost(hasAttachments: Boolean)
        {
            Timber.d("Deleting the saved quick post draft (attachments: $hasAttachments)")
            SharedPrefUtil.removeValue(SharedPrefsConfig.getDraftPostKey(hasAttachments))
        }
    }
}
