/*
 * Renders a space's header. When the space has a brand banner, the banner replaces the title, the
 * child avatars and the visibility disclaimer; otherwise those three pieces are shown. Live-video
 * entry points appear when a live session is online. onInitializeLayout wires the live video
 * tile's click once, and onPopulateView re-reads the model on each call, with the chosen banner
 * URL deciding what shows. The live video avatar is refreshed only while model.liveSpaceDataDirty
 * is set, and the flag is then cleared.
 */
package com.syrino.android.features.feed.components.spaceheader

import android.view.View
import android.widget.LinearLayout
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentSpaceHeaderBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.load
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.BaseComponent

class SpaceHeaderComponent(model: SpaceHeaderModel) : BaseComponent<SpaceHeaderComponent, SpaceHeaderModel>(model) {

    companion object {
        @JvmStatic
        fun forSpace(space: OwnableSpace) = SpaceHeaderComponent(SpaceHeaderModel().setOwnableSpace(space))
    }

    private val binding: ComponentSpaceHeaderBinding by bind()
    /**
     * Because it is lazy, the height is read once on first use and is not recomputed if the logo
     * URL later changes.
     */
    private val brandBannerHeight by lazy {
        // Banner height in pixels, taller when the space has no brand logo
        binding.root.resources.getDimensionPixelSize(
            if (model.space.brandLogoUrl.isEmpty()) R.dimen.community_profile_banner_height_no_logo
            else R.dimen.community_profile_banner_height_with_logo
        )
    }

    override fun getLayoutResource() = R.layout.component_space_header

    override fun onRenderLayout() = Unit

    override fun onInitializeLayout(view: View) {
        binding.liveVideo.setOnClickListener {
            // Members go straight into the live space and non-members go to the video chat entry.
            // liveSpaceJoin repeats the same branch.
            if(model.onlineLiveSpace.isMember) {
                model.openLiveSpace(model.onlineLiveSpace).go()
            } else {
                model.openVideoChat(model.onlineLiveSpace).go()
            }
        }
    }

    override fun onPopulateView() {
        // The dark-mode flag picks which banner URL and enable switch are read. If that switch is
        // off, the URL is empty, which later means no banner.
        val isFlagEnabled = Network.current().isFeatureFlagEnabled(FeatureFlag.DARK_MODE_BRAND_ASSETS)
        val brandBannerUrl: String = if (isFlagEnabled) {
            model.space.takeIf { it.isBrandBannerDarkModeEnabled }
                ?.brandBannerDarkModeUrl ?: String.empty()
        } else {
            model.space.takeIf { it.isBrandBannerOnColorEnabled }
                ?.brandBannerOnColorUrl ?: String.empty()
        }


        binding.brandBanner.load(brandBannerUrl)

        // Without the dirty check, the fallback avatar would be reset on every populate.
        if(model.liveSpaceDataDirty) {
            binding.liveVideo.toggleVisibilityWithAction(model.hasOnlineLive) {
                binding.liveVideo.setFallbackAvatar(model.onlineLiveSpace.videoInterfaceImageUrl)
            }
            model.liveSpaceDataDirty = false
        }

        // Child views are cleared before they are re-added, so repeated populates do not stack
        // duplicate avatars.
        binding.headerAvatars.toggleVisibilityWithAction(brandBannerUrl.isBlank() && !model.hasOnlineLive) {
            binding.headerAvatarsLayout.removeAllViewsInLayout()
            if (brandBannerUrl.isBlank()) {
                model.childAvatars.forEach { avatar -> binding.headerAvatarsLayout.addView(avatar.asView()) }
            }
        }

        binding.brandBannerLayout.apply {
            // The banner keeps its fixed lazy height but is hidden when the URL is blank.
            layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, brandBannerHeight)
            visible(brandBannerUrl.isNotBlank())
        }

        // The disclaimer appears only when there is no banner. When it is disabled, its text is
        // also cleared.
        if (model.showVisibilityDisclaimer) {
            binding.visibilityDisclaimer.setText(MNString.fromStringRes(R.string.visibility_change_resulted_bottom_sheet_visibility_disclaimer))
            binding.visibilityDisclaimerLayout.visible(brandBannerUrl.isBlank())
        } else {
            binding.visibilityDisclaimer.setText(null as CharSequence?)
            binding.visibilityDisclaimerLayout.visible(false)
        }

        binding.headerTitle.apply {
            text = if (brandBannerUrl.isBlank()) model.space.name else String.empty()
            // An override color, when present, wins over the theme's header text color.
            model.overrideTextColor?.let(this::setTextColor) ?: setTextColor(model.space.theme.textOnHeaderColor)
            maxLines = if (model.hasOnlineLive) 1 else 2
            visible(brandBannerUrl.isBlank())
        }
        
        // For example, 5 members and 2 hosts give 3 viewers. A negative result hides the join
        // button, and 0 still shows it with "0".
        val viewerCount = model.onlineLiveSpace.memberCount - model.onlineLiveSpace.hostCount

        binding.liveSpaceJoin.apply {
            // The listener is re-set on every populate and replaces the previous one.
            setOnClickListener {
                if(model.onlineLiveSpace.isMember) {
                    model.openLiveSpace(model.onlineLiveSpace).go()
                } else {
                    model.openVideoChat(model.onlineLiveSpace).go()
                }
            }
            toggleVisibilityWithAction(model.hasOnlineLive && (viewerCount >= 0)) {
                binding.liveSpaceJoin.text = viewerCount.toString()
            }
        }


        // The strip needs at least one computed viewer and at least one viewer URL. The full count
        // is passed separately from the URL list.
        binding.liveSpaceViewers.toggleVisibilityWithAction(model.hasOnlineLive && (viewerCount > 0) && model.onlineLiveSpace.viewers.isNotEmpty()) {
            binding.liveSpaceViewers.setOriginalAvatarCount(viewerCount)
            binding.liveSpaceViewers.setAvatarUrls(model.onlineLiveSpace.viewers)
        }
    }
}
