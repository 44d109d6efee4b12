/*
 * Builds a single frame that stacks an image view, a play icon, a file view and one card per kind
 * of link. Each populate hides all of them and shows only the one that fits the current
 * attachment, so the same views are reused across attachments. Layout builds the views once,
 * populate picks the visible one and sets sizes and opacity, and render sets the rounded clip. A
 * tap on the frame goes to the model's click handler.
 */
package com.syrino.android.features.media.attachments

import android.graphics.Outline
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import android.widget.ImageView
import com.syrino.android.R
import com.syrino.android.extensions.load
import com.syrino.android.features.media.attachments.file.FileAttachment
import com.syrino.android.features.media.attachments.image.ImageAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachment
import com.syrino.android.features.media.attachments.link.LinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachment
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentComponent
import com.syrino.android.features.media.attachments.link.collection.CollectionLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachment
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.event.EventLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachment
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.external.ExternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachment
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.internal.InternalLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachment
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.plan.PlanLinkAttachmentModel
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachment
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentDefaultComponent
import com.syrino.android.features.media.attachments.link.space.SpaceLinkAttachmentModel
import com.syrino.android.features.media.attachments.video.VideoAttachment
import com.syrino.android.features.media.views.FileView
import com.syrino.android.features.media.views.setWithFileAttachment
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Previews a [MediaAttachmentModel]: an image at its aspect ratio, a video's thumbnail with a play
 * icon over it, a file's view, or a link's card of its kind (an outside link's: a tap opens it,
 * ActionRouter 18; a space's: UiActionRunner 4; an event's: ActionRouter 12; a plan's: ActionRouter 28;
 * a collection's: ActionRouter 9; a post's of the network: ActionRouter 25);
 * the file's and the link's views carry the model's remove handler. Gone for an
 * empty attachment. The composite either builds its own root or draws into a view it is given
 * ([attachRootView]).
 */
class MediaAttachmentComposite(model: MediaAttachmentModel) :
    BaseComponent<MediaAttachmentComposite, MediaAttachmentModel>(model)
{
    /**
     * Set only by attachRootView, just before the view is created; while null, inflateView makes a
     * fresh root.
     */
    private var providedRoot: ViewGroup? = null

    /**
     * These are set in onInitializeLayout; reading them before the view is created throws.
     */
    private lateinit var frame: FrameLayout
    private lateinit var imageView: ImageView
    private lateinit var playIcon: ImageView
    private lateinit var fileView: FileView
    /** The default card of each kind of link, by its attachment's class. */
    private val linkComponents: Map<Class<*>, LinkAttachmentComponent<*, *>> = mapOf(
        ExternalLinkAttachment::class.java to ExternalLinkAttachmentDefaultComponent(ExternalLinkAttachmentModel()),
        SpaceLinkAttachment::class.java to SpaceLinkAttachmentDefaultComponent(SpaceLinkAttachmentModel()),
        EventLinkAttachment::class.java to EventLinkAttachmentDefaultComponent(EventLinkAttachmentModel()),
        PlanLinkAttachment::class.java to PlanLinkAttachmentDefaultComponent(PlanLinkAttachmentModel()),
        CollectionLinkAttachment::class.java to CollectionLinkAttachmentComponent(CollectionLinkAttachmentModel()),
        InternalLinkAttachment::class.java to InternalLinkAttachmentDefaultComponent(InternalLinkAttachmentModel()),
    )

    /** Draws into [root] (e.g. an included preview layout) instead of a root of its own. */
    fun attachRootView(root: View): MediaAttachmentComposite
    {
        // A root that is not a ViewGroup throws here, before any view is built, since the frame
        // must be added into it.
        providedRoot = root as? ViewGroup ?: throw IllegalArgumentException("An attachment preview needs a ViewGroup root")
        // Builds the view at once, using the given root's own parent as the parent.
        createView(LayoutInflater.from(root.context), root.parent as? ViewGroup)
        return this
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View =
        providedRoot ?: FrameLayout(inflater.context).apply {
            // Margin params let a container apply margins to the preview; it takes the full width
            // and its content's height.
            layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }

    override fun onInitializeLayout(view: View)
    {
        val context = view.context
        frame = FrameLayout(context)
        imageView = ImageView(context).apply {
            scaleType = ImageView.ScaleType.CENTER_CROP
            adjustViewBounds = true
        }
        playIcon = ImageView(context).apply { setImageResource(R.drawable.ic_play_large) }
        fileView = FileView(context)
        frame.addView(imageView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        frame.addView(playIcon, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        frame.addView(fileView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Each link card is created once here and lives in the frame from then on; populate only
        // toggles its visibility.
        linkComponents.values.forEach { frame.addView(it.createView(LayoutInflater.from(context), frame)) }
        (view as ViewGroup).addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        // Setting a listener makes the frame clickable, so populate later sets clickability to
        // match the model.
        frame.setOnClickListener { model.signalClick() }
    }

    private fun showImage(image: ImageAttachment)
    {
        imageView.visibility = View.VISIBLE
        // Per the model, 0 means no placeholder while the image loads.
        val placeholder = model.preloadPlaceholderDrawableRes
        imageView.load(image.imageUrl, placeholder)
        // Before the first layout the frame's width is 0, so the screen width is used instead.
        val width = frame.width.takeIf { it > 0 } ?: viewContext.resources.displayMetrics.widthPixels
        val params = imageView.layoutParams
        // The height follows the ratio: a width of 1080 and a ratio of 1.5 give 720; a ratio of 0
        // or below leaves the height to the image.
        params.height = if (image.aspectRatio > 0f) (width / image.aspectRatio).toInt() else ViewGroup.LayoutParams.WRAP_CONTENT
        imageView.layoutParams = params
    }

    override fun onPopulateView()
    {
        val attachment = model.attachment
        // An empty attachment hides the whole preview, yet the children are still reset below and
        // no branch of the when matches it.
        rootView.visibility = if (attachment.isEmpty) View.GONE else View.VISIBLE
        // Progress 0 to 99 dims the preview; the default of 100, or any value outside that range
        // such as -1, draws it fully opaque.
        rootView.alpha = if (model.uploadProgress in 0..99) UPLOADING_ALPHA else 1f
        // Everything is hidden first so that a view left from the previous attachment does not
        // stay on screen.
        imageView.visibility = View.GONE
        playIcon.visibility = View.GONE
        fileView.visibility = View.GONE
        linkComponents.values.forEach { it.rootView.visibility = View.GONE }
        // Link cards are looked up by the attachment's exact class, so a link class missing from
        // the map, or a subclass of a mapped one, shows nothing.
        when (attachment)
        {
            is ImageAttachment -> showImage(attachment)
            is VideoAttachment ->
            {
                // A video reuses the image path for its thumbnail, so it is sized the same way.
                showImage(attachment.thumbnail)
                playIcon.visibility = View.VISIBLE
            }
            is FileAttachment ->
            {
                fileView.visibility = View.VISIBLE
                // The file view gets the remove handler, and a null handler hides its remove
                // button.
                fileView.setWithFileAttachment(attachment, model.onRemoveHandler)
            }
            is LinkAttachment -> linkComponents[attachment.javaClass]?.let { linkComponent ->
                linkComponent.rootView.visibility = View.VISIBLE
                // The card shares this model's remove handler and is populated at once, since only
                // the card's own model holds the attachment.
                linkComponent.model.attachment = attachment
                linkComponent.model.onRemoveHandler = model.onRemoveHandler
                linkComponent.populateView()
            }
        }
        // The frame only takes taps when a handler is set, so without one a tap reaches the views
        // behind it.
        frame.isClickable = model.hasClickHandler()
    }

    override fun onRenderLayout()
    {
        // Eight dp becomes pixels at the screen's density: at 2.75 the radius is 22 px; without
        // rounded corners it is 0.
        val radius = if (model.hasRoundedCorners) 8 * viewContext.resources.displayMetrics.density else 0f
        // Clipping is turned on only for a nonzero radius, so square previews are not clipped.
        frame.clipToOutline = radius > 0f
        frame.outlineProvider = object : ViewOutlineProvider()
        {
            override fun getOutline(view: View, outline: Outline)
            {
                // The outline is read from the view's current size each time it is asked for, so
                // it follows size changes after render.
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
    }
}

/** How opaque the preview of an attachment still uploading is drawn. */
private const val UPLOADING_ALPHA = 0.5f
