/*
 * Shows the current user's ambassador journey in the current network as a scrolling list of
 * levels, with a summary card on top. onCreate builds one AmbassadorLevel per network level, marks
 * each as achieved from the user's current level and collected rewards, and registers a binder
 * that draws each level as a navigation button. onSetupComponents then chooses what the header
 * card holds, attaches the card to the adapter and wires the adapter and layout manager into the
 * recycler, which is the scrolling surface. Tapping an achieved level opens its rewards screen for
 * the stored space id.
 */
package com.syrino.android.features.invite.screens

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.invite.adapters.models.Levels
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.AmbassadorSummaryModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable

class UserLevelFragment : FullComponentFragment(), DisableSpaceContext {
  /**
   * Direction 1 asks about scrolling toward the bottom; with canScrollUp this reports the
   * recycler's own state, because the body itself does not scroll (see canBodyScroll).
   */
  override fun canScrollDown(): Boolean {
    return recycler.recycler.canScrollVertically(1)
  }

  override fun canScrollUp(): Boolean {
    return recycler.recycler.canScrollVertically(-1)
  }

  companion object {
    @JvmStatic
    fun create(spaceId: Long): UserLevelFragment {
      return UserLevelFragment().apply {
        // A freshly constructed fragment has no arguments yet, so a new Bundle is made; the id
        // goes under "space", the same key spaceId reads back.
        val bundle = arguments ?: Bundle()
        linkedMapOf<String, Serializable>("space" to spaceId).forEach { (key, value) ->
          bundle.putSerializable(key, value)
        }
        arguments = bundle
      }
    }
  }

  private val title = TitleComponent(TitleModel.createFor(this))
  private val recycler = RecyclerComponent(RecyclerModel())
  private val ambassadorSummary = AmbassadorSummaryComponent(AmbassadorSummaryModel())
  private val rewardStatus = RewardStatusComponent(RewardStatusModel())
  private val referralText = TextComponent(TextModel())

  /**
   * Read on first access; requireArguments throws if the fragment was given no arguments, as
   * happens when it is not built through create.
   */
  val spaceId: Long by lazy { requireArguments().getLong("space") }

  /**
   * Built in onCreate and used as the recycler adapter in onSetupComponents, which also gives it
   * the header card.
   */
  private lateinit var ambassadorLevelAdapter: LegacyComponentAdapter
  /**
   * Assigned only in the branch where the user has no next level; the other branch never reads it.
   */
  private lateinit var lineStatusDivider: DividerComponent
  private lateinit var recyclerLayoutManager: LinearLayoutManager
  /**
   * Header card above the level list; which children it gets depends on whether a next level
   * exists.
   */
  private val container = ContainerComponent.createWhiteCard()

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    recycler.withBottomMarginRes(R.dimen.gutter)

    // Rows follow the order of the network's level list, and each row's achieved state and reward
    // data are computed once here, not when a row is bound.
    ambassadorLevelAdapter = LegacyComponentAdapter.create(
      this,
      Levels.create(ArrayList(Network.current().ambassadorLevels.map { level ->
        AmbassadorLevel(level).apply {
          val user = User.current()
          // Uses the collected-reward entry whose id matches this level; when none matches, a
          // newly constructed AmbassadorCollectRewardData is used, so the field is never null.
          customRewardData = user.ambassadorAchievedLevels.find { it.id == level.id }
          ?: AmbassadorCollectRewardData()
          // Levels whose id is at most the user's current level id count as achieved, as does any
          // level with non-empty reward data: with a current id of 3, level 2 is achieved, while
          // level 5 counts only if its reward data is non-empty.
          isAchieved = user.currentAmbassadorLevel.id >= level.id ||
            customRewardData.isNotEmpty()
        }
      })),
      requireContext()
    ).also { adapter ->
      adapter.registerComponentBinder(
        object : ComponentBinder<AmbassadorLevel, ContainerComponent> {
          override fun createComponent(): ContainerComponent {
            return ContainerComponent.createWhiteCard()
              .apply {
                // Each card has exactly one child, which populateComponent reads back at index 0
                // through a cast.
                addChild(NavigationButtonComponent.forAmbassadorLevels())
              }
          }

          // Every item is accepted, so all rows share this card layout.
          override fun canBind(data: AmbassadorLevel): Boolean = true

          override fun populateComponent(
            component: ContainerComponent,
            data: AmbassadorLevel,
          ) {
            (component.getChildAt(0) as NavigationButtonComponent).withModel {
              // A blank reward text falls back to a resource string formatted with the level name.
              val reward = if (data.reward.isBlank())
                MNString.fromStringRes(R.string.ambassador_reward_fallback, data.name)
              else
                MNString.fromString(data.reward)
              onClickHandler = { onLevelSelected(data) }
              badge = BadgeModel.createAvatarBadge(data.imageUrl, false)
              title = data.name
              // minimumReferral is both the plural quantity and the first format argument, and the
              // reward text is the second.
              subtitle = MNString.fromPluralStringRes(
                R.plurals.ambassador_referral_level_needed,
                data.minimumReferral,
                data.minimumReferral, reward)
              subtitleMaxLines = 3
              if (data.isAchieved) {
                titleBadge = BadgeModel.createAchievedBadge()
              } else {
                titleBadge = null
              }

              // The chevron and the achieved badge follow isAchieved, in line with
              // onLevelSelected, which ignores taps on levels not yet achieved.
              showChevron = data.isAchieved
              markDirty()
            }
          }
        }
      )
    }
  }

  override fun onSetupComponents() {
    // The same color fills the body background and, in the top-level layout, the divider line.
    val lineStatusColor = ifDarkLight(MNColor.grey_7, MNColor.semantic_placeholder)

    withBodyBackgroundColor(lineStatusColor.get(this))

    title.withModel {
      colorStyle = TitleColorStyle.DEFAULT_LIGHT
      setTitle(R.string.ambassador_user_journey)
    }

    title.attachToFragment(this)

    // An empty next level means there is nothing further to reach, so the card shows reward
    // status, a divider and the referral count instead of the summary.
    val showCongrats = User.current().nextAmbassadorLevel.isEmpty()
    container.apply {
      if (showCongrats) {
        val lineSize = MNDimen.fromDimensionRes(R.dimen.profile_image)
        rewardStatus.withModel {
          size = lineSize
          isClickable = false
        }

        lineStatusDivider =
          DividerComponent.separator(lineStatusColor, false).apply {
            // The divider's width equals the reward status size, so the line spans the same width.
            model.width = lineSize
          }

        referralText.withModel {
          // referralCount serves as both the plural quantity and the number shown.
          text = MNString.fromPluralStringRes(
            R.plurals.ambassador_referral_count,
            User.current().referralCount,
            User.current().referralCount)
          color = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)
          styleResourceId = R.style.MightyNetworkStyle_Text_Small
          horizontalAnchor = HorizontalAlignment.CENTER
        }
        referralText.withTopMarginRes(R.dimen.margin_narrow)
        referralText.withBottomMarginRes(R.dimen.margin_narrow_2)
        referralText.withHorizontalMarginsRes(R.dimen.margin_double_extended)

        addChild(rewardStatus)
        addChild(lineStatusDivider)
        addChild(referralText)
      } else {
        addChild(ambassadorSummary)
      }

      container.withBottomMarginRes(R.dimen.gutter)
      container.withTopMarginRes(R.dimen.huge_margin)
    }

    // As the adapter header, the card scrolls with the level rows instead of staying fixed above
    // them.
    ambassadorLevelAdapter.header = container

    recycler.withModel {
      itemDecorator = SpaceDecoration(R.dimen.huge_margin, false)
      adapter = ambassadorLevelAdapter
      // Created in onSetupContainer; if that has not run before this method, reading the lateinit
      // property throws.
      layoutManager = recyclerLayoutManager
      isSwipeToRefreshEnabled = false
    }

    addBodyComponent(recycler)
  }

  override fun isPopupNavigation() = true
  override fun canBodyScroll() = false

  override fun onSetupContainer() {
    super.onSetupContainer()
    // Needs viewContext, so the manager is created here and kept for onSetupComponents.
    recyclerLayoutManager = LinearLayoutManager(viewContext)
  }

  private fun onLevelSelected(ambassadorLevel: AmbassadorLevel) {
    // Taps on levels not yet achieved do nothing; achieved levels open the rewards screen with
    // this level and the space id from the arguments.
    if (ambassadorLevel.isAchieved) {
      addFragment(AmbassadorRewardsFragment.create(ambassadorLevel, spaceId))
    }
  }
}
