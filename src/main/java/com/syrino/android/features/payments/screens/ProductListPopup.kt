/*
 * Shows a bundle's products as a paged list in a popup, under a title bar with the bundle's
 * avatars and, if the current user has not acquired the bundle, a buy button. The fragment acts as
 * its own InfiniteLoadingProvider. hasMore decides whether to call loadMore, which requests the
 * page at pageNumber from NetworkPresenter. onLoadSuccess then advances pageNumber and
 * receivedCount and appends only the OwnableSpace results to the adapter. The loading holder and
 * layout manager are lateinit fields set in onSetupContainer and read by getViewHolder and
 * onSetupComponents, so container setup has to come first.
 */
package com.syrino.android.features.payments.screens

import android.annotation.SuppressLint
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.payments.PaymentUtils
import com.syrino.android.features.payments.adapters.ProductListItemAdapter
import com.syrino.android.ui.adapters.InfiniteLoadingProvider
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.subcomponent.title.AvatarGutterModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.SpinnerView

import java.io.Serializable

/**
 * Popup that pages through the products of one bundle, with its bundle and plan taken from the
 * fragment arguments.
 */
@SuppressLint("WrongConstant")
class ProductListPopup : FullComponentFragment(),
                         InfiniteLoadingProvider<ListData<SearchResultData>>,
                         DisableSpaceContext {
	// Both values are passed in through forBundle()
	val bundle: BundleData by lazy { arguments?.getSerializable("bundle") as BundleData }
	/**
	 * Both values are lazy, so the arguments are read on first access rather than at construction,
	 * when they are not yet attached.
	 */
	internal val selectedPlan: PlanData by lazy { arguments?.getSerializable("plan") as PlanData }
	private lateinit var recyclerLayoutManager: LinearLayoutManager
	private lateinit var productAdapter: ProductListItemAdapter
	private lateinit var loadingViewHolder: LoadingViewHolder

	private val container = ContainerComponent(ContainerModel())
	private val recycler = RecyclerComponent(RecyclerModel())
	// Next page to request from the server
	private var pageNumber = 1
	// Results received from the server so far, including those not shown
	private var receivedCount = 0

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		// The adapter is built here rather than as a field initializer because it needs bundle,
		// which depends on the arguments.
		productAdapter = ProductListItemAdapter(bundle, this)
	}

	override fun onSetupComponents() {
		TitleModel.createFor(this)
				  .apply {
					  setCornerStyle(1)
					  setColorStyle(TitleColorStyle.THEME)
					  setThemeContext(Network.intermediate(true).theme)
					  addLeftItem(AvatarGutterModel()
						.setAvatarsWhiteBorders(bundle.avatarUrls)
						.setOriginalAvatarCount(bundle.totalProductCount))
					  // Users who already hold the bundle get no buy button, only the avatar
					  // gutter.
					  if(!User.current().hasAcquiredBundle(bundle.id)) {
						  setPrimaryRightButton(PaymentUtils.getBuyButtonShort(bundle, selectedPlan),
												{ onBuyNowClick(it) })
					  }
				  }
				  .let { TitleComponent(it) }
				  .attachToFragment(this)
		addHeaderComponent(DividerComponent.spaceDivider10dp())
		addHeaderComponent(TextComponent(TextModel().apply {
			setText(MNString.fromStringRes(R.string.contains_products_with_count))
			setStyleResourceId(R.style.Text_Large)
			setColor(ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor))
		}).withDefaultHorizontalMargins())

		container.clearChildren()
		addBodyComponent(container)

		container.addChild(TextComponent(TextModel().apply {
			setText(MNString.fromStringRes(R.string.products_count))
			setStyleResourceId(R.style.Text_Medium)
			setColor(ifDarkLight(MNColor.grey_3,
								 MNColor.textSecondaryColor))
			setAllCaps(true)
		}))

		recycler.model.apply {
			isSwipeToRefreshEnabled = false
			adapter = productAdapter
			// recyclerLayoutManager is lateinit and is assigned in onSetupContainer, so reaching
			// this line before that method ran would throw.
			layoutManager = recyclerLayoutManager
		}
		recycler.withTopPaddingRes(R.dimen.cell_margin)

		container.addChild(recycler)
	}

	override fun onSetupContainer() {
		super.onSetupContainer()
		setBackgroundColorRes(ifDarkLight(R.color.whisper, R.color.black))
		container.model.setWhiteColor(true)
		container.model.setClipComponents(false)
		container.setStyle(ContainerComponent.Style.CARD)
		container.withPaddingRes(R.dimen.login_avatar_card_size)
		container.withMarginsRes(R.dimen.dialog_gutters)

		loadingViewHolder = LoadingViewHolder(viewContext)
			.setSpinnerColor(SpinnerView.Color.DARK)
			.setSpinnerSize(IconSize.SIZE_24)
		recyclerLayoutManager = LinearLayoutManager(viewContext)
	}

	override fun onRender() {


	}

	override fun canScrollDown(): Boolean {
		// A positive direction asks whether the list can scroll further down. The base class is
		// consulted only when the list cannot.
		return recycler.recycler.canScrollVertically(1) || super.canScrollDown()
	}

	override fun canScrollUp(): Boolean {
		// A negative direction checks for room to scroll back toward the top of the list.
		return recycler.recycler.canScrollVertically(-1) || super.canScrollUp()
	}

	override fun getViewHolder(): LoadingViewHolder {
		return loadingViewHolder
	}

	override fun hasMore(): Boolean {
		// Loading stops once totalProductCount results have been received. Results that are not
		// OwnableSpace are never added to the adapter, so the received count is used instead of
		// the adapter size.
		return bundle.totalProductCount > receivedCount
	}

	override fun loadMore(
		onSuccess: MNConsumer<ListData<SearchResultData>>,
		onFailure: MNConsumer<CommandError>) {
		NetworkPresenter.getBundleProducts(this,
										   bundle.id,
										   pageNumber,
										   ITEMS_PER_PAGE,
										   onSuccess,
										   onFailure)
	}

	override fun onLoadSuccess(result: ListData<SearchResultData>) {
		// Each success moves to the next page. For example, with 20 items per page and
		// totalProductCount 45, pages 1 to 3 bring receivedCount to 20, 40 and 45, after which
		// hasMore returns false.
		pageNumber++
		receivedCount += result.items.size
		for(item in result.items) {
			val space: Space = item.toSpace()
			// Results whose Space is not an OwnableSpace are dropped but still counted in
			// receivedCount above.
			if(space is OwnableSpace) {
				productAdapter.dataList.add(space)
			}
		}
		// The whole list is refreshed, not only the appended range.
		productAdapter.notifyDataSetChanged()
	}

	override fun onLoadFailed(failure: CommandError) {
		// pageNumber and receivedCount are left unchanged on failure, so the next loadMore
		// requests the same page again.
		DialogUtil.showError(failure)
	}

	override fun canBodyScroll(): Boolean {
		// The body itself does not scroll, and the scroll checks above report the recycler's own
		// scroll state.
		return false
	}

	override fun isPopupNavigation(): Boolean {
		return true
	}

	companion object {
		const val ITEMS_PER_PAGE = 20

		fun forBundle(bundle: BundleData, selectedPlan: PlanData): ProductListPopup {
			return ProductListPopup().apply {
				// A new fragment normally has no arguments yet, so this usually starts from an
				// empty Bundle.
				val args = arguments ?: Bundle()
				mapOf<String, Any>("bundle" to bundle,
								   "plan" to selectedPlan).forEach { (key, value) ->
					args.putSerializable(key, value as Serializable)
				}
				// Assigning the arguments here is what the lazy bundle and selectedPlan properties
				// read later.
				arguments = args
			}
		}
	}
}
