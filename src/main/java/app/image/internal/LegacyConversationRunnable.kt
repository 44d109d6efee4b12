package app.image.internal

import actions.IndexedActionHandler
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Movie
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import app.imagedecode.ExceptionCapturingSource
import coil.compose.AsyncImagePainter
import coil.decode.BitmapFactoryDecoder
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.ExifUtils
import coil.decode.FrameDelayRewritingSource
import coil.decode.GifDecoder
import coil.decode.ResourceMetadata
import coil.decode.isRotated
import coil.decode.isSwapped
import coil.drawable.MovieDrawable
import coil.request.animatedTransformation
import coil.request.animationEndCallback
import coil.request.animationStartCallback
import coil.request.repeatCount
import coil.size.isOriginal
import coil.util.animatable2CompatCallbackOf
import coil.util.isHardware
import coil.util.toPx
import coil.util.toSoftware
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.utils.IntercomUtil
import com.syrino.android.databinding.ComponentAmbassadorSummaryBinding
import com.syrino.android.databinding.ComponentChatLinkBinding
import com.syrino.android.databinding.ComponentChatTextBinding
import com.syrino.android.databinding.ComponentChatThumbnailBinding
import com.syrino.android.databinding.ComponentClipboardFieldBinding
import com.syrino.android.databinding.ComponentRewardStatusBinding
import com.syrino.android.databinding.ComponentSearchInitialStateHeaderBinding
import com.syrino.android.databinding.ComponentSearchResultAppLinkBinding
import com.syrino.android.databinding.ComponentSearchResultArticleBinding
import com.syrino.android.databinding.ComponentSearchResultCommentBinding
import com.syrino.android.databinding.ComponentSearchResultEventBinding
import com.syrino.android.databinding.ComponentSearchResultFlexSpaceBinding
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.databinding.ComponentSearchResultPollBinding
import com.syrino.android.databinding.ComponentSearchResultSimplePostBinding
import com.syrino.android.databinding.ComponentStartNewChatBinding
import com.syrino.android.databinding.ComposeViewLayoutBinding
import com.syrino.android.databinding.CompositeContainerBinding
import com.syrino.android.features.chat.component.detail.message.ChatLinkComponent
import com.syrino.android.features.chat.component.detail.message.ChatTextComponent
import com.syrino.android.features.chat.component.detail.message.ChatThumbnailComponent
import com.syrino.android.features.chat.component.start.StartNewChatComponent
import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.chat.fragments.LegacyBaseConversationDetailFragment
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.ClipboardFieldComponent
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.forgotpassword.ExternalAlertPasswordSentFragmentModel
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultFlexSpaceComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSegmentComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.NavigationButtonModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarLayoutState
import com.syrino.android.ui.compose.components.collapsingtoolbar.CollapsingToolbarState
import signin.SignInCallback
import compat.BitmapColorSpaceHelper
import kotlin.io.use
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtMost
import okio.buffer

// Runs one of several deferred actions on [target], selected by [type].
class LegacyConversationRunnable(
    val target: Any?,
    val type: Int
): Function0<Any?> {
    /**
     * Each index expects one target type, and the cast throws ClassCastException if the pairing is
     * wrong. Index 28 and below have their own branches. Any other index goes to the GIF branch.
     * Binding branches return the binding, action branches return Unit, and the others return the
     * value they build.
     */
    override fun invoke(): Any? {
        return when(type) {
            0 -> {
                ComponentChatLinkBinding.bind((target as ChatLinkComponent).rootView)
            }
            1 -> {
                ComponentChatTextBinding.bind((target as ChatTextComponent).rootView)
            }
            2 -> {
                ComponentChatThumbnailBinding.bind((target as ChatThumbnailComponent).rootView)
            }
            3 -> {
                ComponentStartNewChatBinding.bind((target as StartNewChatComponent).rootView)
            }
            4 -> {
                ComponentSearchInitialStateHeaderBinding.bind((target as SearchInitialStateHeaderComponent).rootView)
            }
            5 -> {
                ComponentSearchResultAppLinkBinding.bind((target as SearchResultAppLinkComponent).rootView)
            }
            6 -> {
                ComponentSearchResultArticleBinding.bind((target as SearchResultArticleComponent).rootView)
            }
            7 -> {
                ComponentSearchResultCommentBinding.bind((target as SearchResultCommentComponent).rootView)
            }
            8 -> {
                ComponentSearchResultEventBinding.bind((target as SearchResultEventComponent).rootView)
            }
            9 -> {
                ComponentSearchResultArticleBinding.bind((target as SearchResultEventPageComponent).rootView)
            }
            10 -> {
                ComponentSearchResultFlexSpaceBinding.bind((target as SearchResultFlexSpaceComponent).rootView)
            }
            11 -> {
                ComponentSearchResultMemberBinding.bind((target as SearchResultMemberComponent).rootView)
            }
            12 -> {
                ComponentSearchResultPollBinding.bind((target as SearchResultPollComponent).rootView)
            }
            13 -> {
                ComposeViewLayoutBinding.bind((target as SearchResultSegmentComponent).rootView)
            }
            14 -> {
                val flexSpace = Network.current()
                val segment = target as Segment
                SpaceMembersFragment.create(flexSpace, segment, true).show()
                val responseType = segment.responseType
                // A null responseType means the click is not logged.
                if (responseType != null && responseType.isCustomFieldSegment()) {
                    val analyticsEventModel = ClickAnalyticsEventModel(
                        ClickEvent.CUSTOM_FIELD_SEGMENT_FROM_SEARCH,
                        objectType = ObjectType.SPACE,
                        objectId = segment.id.toString()
                    )
                    analyticsEventModel.logEvent()
                }
                Unit
            }
            15 -> {
                ComponentSearchResultSimplePostBinding.bind((target as SearchResultSimplePostComponent).rootView)
            }
            16 -> {
                ComponentSearchResultArticleBinding.bind((target as SearchResultSpacePageComponent).rootView)
            }
            17 -> {
                CollapsingToolbarLayoutState(target as CollapsingToolbarState)
            }
            18 -> {
                val conversationListFragment = target as ConversationListFragment
                ConversationListFragment.showMemberList(conversationListFragment, (conversationListFragment.searchBarComponent.model as SearchBarModel).searchTerm)
                Unit
            }
            19 -> {
                (target as LegacyBaseConversationDetailFragment).handleCallback()
                Unit
            }
            20 -> {
                (target as ContextualFeedFragment).getArgumentSafe("secondary_space", NonOwnableSpace.EMPTY) as NonOwnableSpace
            }
            21 -> {
                val userChatButton = IntercomUtil.getSupportActionAndTitle(target as MemberFeedFragment)
                val navigationButtonComponent = NavigationButtonComponent.forProfile(userChatButton.title.get(target), onClick = IndexedActionHandler(1,userChatButton))
                (navigationButtonComponent.model as NavigationButtonModel).indicatorCount = IntercomUtil.unreadConversationCount.value
                navigationButtonComponent
            }
            22 -> {
                CompositeContainerBinding.bind((target as BaseCompositeComponent<*, *>).rootView)
            }
            23 -> {
                (target as AsyncImagePainter).request
            }
            24 -> {
                ComponentAmbassadorSummaryBinding.bind((target as AmbassadorSummaryComponent).rootView)
            }
            25 -> {
                ComponentClipboardFieldBinding.bind((target as ClipboardFieldComponent).rootView)
            }
            26 -> {
                ComponentRewardStatusBinding.bind((target as RewardStatusComponent).rootView)
            }
            27 -> {
                val externalAlertPasswordSentFragmentModel = target as ExternalAlertPasswordSentFragmentModel
                externalAlertPasswordSentFragmentModel.isActionEnabled = false
                AppConfig.unregisterInstallationChannel()
                AppSession.intermediateSignIn(externalAlertPasswordSentFragmentModel.handler, ExternalOnboarding.getUserCredentials(), SignInCallback(externalAlertPasswordSentFragmentModel, 1))
                Unit
            }
            28 -> {
                val bitmapFactory = BitmapFactory.Options()
                val bitmapFactoryDecoder = target as  BitmapFactoryDecoder
                val fileSystem = bitmapFactoryDecoder.source
                val exceptionCapturingSource = ExceptionCapturingSource(fileSystem.source())
                val buffer = exceptionCapturingSource.buffer()
                // This first pass only fills outWidth, outHeight, outMimeType and outConfig,
                // without allocating pixels. peek() leaves the buffer unconsumed, so the full
                // decode below can still read from the start.
                bitmapFactory.inJustDecodeBounds = true
                BitmapFactory.decodeStream(buffer.peek().inputStream(), null, bitmapFactory)
                // BitmapFactory hides stream read errors and just returns null. The capturing
                // source keeps the real exception, so it is rethrown here instead of surfacing
                // later as a generic decode failure.
                val exception = exceptionCapturingSource.exception as Exception?
                if (exception != null) {
                    throw exception
                }
                // This has to be cleared before the second decode, or that call would again return
                // no bitmap.
                bitmapFactory.inJustDecodeBounds = false
                val exifData = ExifUtils.getExifData(bitmapFactory.outMimeType, buffer, bitmapFactoryDecoder.exifOrientationPolicy)
                val exception2 = exceptionCapturingSource.exception as Exception?
                if (exception2 != null) {
                    throw exception2
                }
                bitmapFactory.inMutable = false
                if (Build.VERSION.SDK_INT >= 26) {
                    if (bitmapFactoryDecoder.options.colorSpace != null) {
                        BitmapColorSpaceHelper.setPreferredColorSpace(bitmapFactory, bitmapFactoryDecoder.options.colorSpace)
                    }
                }
                bitmapFactory.inPremultiplied = bitmapFactoryDecoder.options.premultipliedAlpha
                var config = bitmapFactoryDecoder.options.config
                // Undoing a flip or rotation redraws the bitmap, so any hardware config is
                // replaced with a software one.
                if (exifData.isFlipped || exifData.isRotated) {
                    config = config.toSoftware()
                }
                // RGB_565 has no alpha channel, so it is only chosen for JPEG, which never carries
                // alpha. It takes 2 bytes per pixel instead of 4.
                if (bitmapFactoryDecoder.options.allowRgb565 && config == Bitmap.Config.ARGB_8888 && bitmapFactory.outMimeType == "image/jpeg") {
                    config = Bitmap.Config.RGB_565
                }
                // A 16-bit wide-gamut source keeps RGBA_F16, unless a hardware bitmap was
                // requested.
                bitmapFactory.inPreferredConfig = if (Build.VERSION.SDK_INT >= 26 && bitmapFactory.outConfig == Bitmap.Config.RGBA_F16 && config != Bitmap.Config.HARDWARE) Bitmap.Config.RGBA_F16 else config
                val sourceMetadata = fileSystem.metadata
                // At original size, a resource image scales by density the way resources usually
                // do. For example, a 320 dpi resource on a 480 dpi display decodes 1.5x larger.
                if (sourceMetadata is ResourceMetadata && bitmapFactoryDecoder.options.size.isOriginal) {
                    bitmapFactory.inSampleSize = 1
                    bitmapFactory.inScaled = true
                    bitmapFactory.inDensity = sourceMetadata.density
                    bitmapFactory.inTargetDensity = bitmapFactoryDecoder.options.context.getResources().getDisplayMetrics().densityDpi
                } else {
                    // Bounds can be zero or negative when the header cannot be read. In that case
                    // the decode runs with no subsampling and no density scaling.
                    if (bitmapFactory.outWidth > 0 && bitmapFactory.outHeight > 0) {
                        // A 90 or 270 degree EXIF rotation swaps the axes, so sizes are compared
                        // as they will look after rotation.
                        val srcWidth = if (exifData.isSwapped) bitmapFactory.outHeight else bitmapFactory.outWidth
                        val srcHeight = if (exifData.isSwapped) bitmapFactory.outWidth else bitmapFactory.outHeight
                        val requestWidth = if (bitmapFactoryDecoder.options.size.isOriginal) srcWidth.toDouble() else bitmapFactoryDecoder.options.size.width.toPx(bitmapFactoryDecoder.options.scale).toDouble()
                        val requestHeight = if (bitmapFactoryDecoder.options.size.isOriginal) srcHeight.toDouble() else bitmapFactoryDecoder.options.size.height.toPx(bitmapFactoryDecoder.options.scale).toDouble()
                        // inSampleSize reduces the image by whole steps, and the multiplier below
                        // makes up the remainder. For example, a 4000x3000 source requested at
                        // 1000x750 gets sample size 4, decodes to 1000x750, and needs a multiplier
                        // of 1.0.
                        bitmapFactory.inSampleSize = DecodeUtils.calculateInSampleSize(srcWidth, srcHeight, requestWidth.toInt(), requestHeight.toInt(), bitmapFactoryDecoder.options.scale)
                        var computeSizeMultiplier = DecodeUtils.computeSizeMultiplier(srcWidth.toDouble() / bitmapFactory.inSampleSize.toDouble(), srcHeight.toDouble() / bitmapFactory.inSampleSize.toDouble(), requestWidth, requestHeight, bitmapFactoryDecoder.options.scale)
                        if (bitmapFactoryDecoder.options.allowInexactSize) {
                            // When an inexact size is allowed, the image is never scaled up. It
                            // may come out smaller than requested.
                            computeSizeMultiplier = computeSizeMultiplier.coerceAtMost(1.0)
                        }
                        // An exact multiplier of 1.0 means density scaling is skipped entirely.
                        val isExactSize = computeSizeMultiplier == 1.0
                        bitmapFactory.inScaled = !isExactSize
                        if (!isExactSize) {
                            if (computeSizeMultiplier > 1.0) {
                                // BitmapFactory scales by inTargetDensity / inDensity. Putting
                                // Int.MAX_VALUE on one side gives the ratio the most precision.
                                // For example, a multiplier of 2.0 gives inDensity 1073741824
                                // against Int.MAX_VALUE, which is about 2x.
                                bitmapFactory.inDensity = (2147483647 / computeSizeMultiplier).roundToInt()
                                bitmapFactory.inTargetDensity = Int.MAX_VALUE
                            } else {
                                bitmapFactory.inDensity = Int.MAX_VALUE
                                // For example, a multiplier of 0.5 gives inTargetDensity
                                // 1073741824 against an inDensity of Int.MAX_VALUE, which is about
                                // 0.5x.
                                bitmapFactory.inTargetDensity = (2147483647 * computeSizeMultiplier).roundToInt()
                            }
                        }
                    } else {
                        bitmapFactory.inSampleSize = 1
                        bitmapFactory.inScaled = false
                    }
                }
                // use() closes the source once the full decode ends. The earlier passes only
                // peeked at the data.
                val bitmap = buffer.use { BitmapFactory.decodeStream(it.inputStream(), null, bitmapFactory) }
                // A read error partway through the stream also yields a null bitmap, so the
                // captured exception is checked before the null check.
                val exception3 = exceptionCapturingSource.exception as Exception?
                if (exception3 != null) {
                    throw exception3
                }
                if (bitmap == null) {
                    throw IllegalStateException("BitmapFactory returned a null bitmap. Often this means BitmapFactory could not decode the image data read from the input source (e.g. network, disk, or memory) as it's not encoded as a valid image format.".toString())
                }
                // Setting the display density stops the drawable from rescaling the bitmap again
                // when it is drawn.
                bitmap.density = bitmapFactoryDecoder.options.context.getResources().getDisplayMetrics().densityDpi
                // This undoes the EXIF rotation or flip so the pixels come out upright.
                val processBitmap = ExifUtils.reverseTransformations(bitmap, exifData)
                // The result counts as sampled if subsampling or density scaling changed the size.
                DecodeResult(drawable = BitmapDrawable(bitmapFactoryDecoder.options.context.getResources(), processBitmap), isSampled = bitmapFactory.inSampleSize > 1 || bitmapFactory.inScaled)
            }
            else -> {
                val gifDecoder = target as GifDecoder
                val fileSystem = gifDecoder.source
                // When a minimum frame delay is enforced, the GIF is read through
                // FrameDelayRewritingSource.
                val source = if (gifDecoder.enforceMinimumFrameDelay) FrameDelayRewritingSource(fileSystem.source()).buffer() else fileSystem.source()
                val movie: Movie? = source.use { Movie.decodeStream(it.inputStream()) }
                // Movie.decodeStream can return null or a movie with no size. Either case counts
                // as a failed decode.
                if (movie == null || movie.width() <= 0 || movie.height() <= 0) {
                    throw IllegalStateException("Failed to decode GIF."
                        .toString())
                }
                val isOpaque: Boolean = movie.isOpaque
                // RGB_565 is only chosen when the GIF is opaque, since it has no alpha. A hardware
                // config is swapped for ARGB_8888.
                val config: Bitmap.Config = if (isOpaque && gifDecoder.options.allowRgb565) {
                    Bitmap.Config.RGB_565
                } else {
                    if (gifDecoder.options.config.isHardware) Bitmap.Config.ARGB_8888 else gifDecoder.options.config
                }
                val drawable: MovieDrawable = MovieDrawable(movie, config, gifDecoder.options.scale)
                // If no repeat count is given, -1 is passed.
                drawable.setRepeatCount(gifDecoder.options.parameters.repeatCount() ?: -1)
                val onStart: (() -> Unit)? = gifDecoder.options.parameters.animationStartCallback()
                val onEnd: (() -> Unit)? = gifDecoder.options.parameters.animationEndCallback()
                // A callback is only registered when at least one of onStart or onEnd is set.
                if (onStart != null || onEnd != null) {
                    drawable.registerAnimationCallback(animatable2CompatCallbackOf(
                        onStart = onStart,
                        onEnd = onEnd))
                }
                drawable.setAnimatedTransformation(gifDecoder.options.parameters.animatedTransformation())
                // GIF frames are never subsampled here, so isSampled is always false.
                return DecodeResult(drawable, false)
            }
        }
    }
}
