package com.syrino.android.features.settings.fragments

import android.view.View
import android.widget.CheckBox
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.onboarding.internal.screens.InternalNonpaidPlanBuyFragment
import com.syrino.android.features.settings.adapters.SettingsPurchaseListItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * A member's purchases in settings ("Purchases", shown to members who hold any): each section lists
 * a first page, "View all" its whole list; a paid subscription's row opens what it gives access to,
 * where she cancels it.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsPurchasesFragmentTest : SettingsScreenTest() {

    /** [member] buys Supporter, paid, and the payment provider reports its subscription [status] (the test's own calls); Supporter's id. */
    private fun subscribeToSupporter(member: Long, status: String): Long {
        val token = server.tokenFor(member)
        val supporter = supporter(token)
        buy(token, supporter)
        server.markPaid(member, supporter)
        server.setSubscriptionStatus(member, supporter, status)
        return supporter
    }

    /** The texts [fragment]'s screen shows, in order. */
    private fun labels(fragment: Fragment): List<String> = texts(fragment.requireView()).map { it.text.toString() }

    /** Opens Purchases from [member]'s settings, once it shows the section [section]; [started] runs once the app has started. */
    private fun openPurchases(member: Long, section: String, started: (MainActivity) -> Unit = {}): SettingsPurchasesFragment {
        val settings = openSettings(member, started)
        val manager = (activity as MainActivity).supportFragmentManager
        control(settings, "Purchases").performClick()
        idleUntil { shown<SettingsPurchasesFragment>(manager)?.let { it.isResumed && section in labels(it) } == true }
        return shown<SettingsPurchasesFragment>(manager)!!
    }

    /** The button of [fragment] reading [label]. */
    private fun buttonOf(fragment: Fragment, label: String): View =
        views(fragment.requireView()).first { it.id == R.id.button && texts(it).any { t -> t.text.toString() == label } }

    /** The row of Supporter in the section [section] of [purchases]. */
    private fun supporterRow(purchases: Fragment, section: String): View {
        val rows = texts(purchases.requireView())
        return tappable(rows.drop(rows.indexOfFirst { it.text.toString() == section }).first { it.text.startsWith("Supporter (") })
    }

    /**
     * On [purchases], her Supporter subscription's row opens what it gives access to, whose "Cancel
     * subscription" asks her to confirm first; she confirms and cancels. The screen of what it gives.
     */
    private fun cancelSupporter(purchases: SettingsPurchasesFragment): SettingsProductsFragment {
        supporterRow(purchases, "Subscriptions").performClick()
        val manager = (activity as MainActivity).supportFragmentManager
        val label = activity!!.getString(R.string.settings_cancel_bundle)
        idleUntil { shown<SettingsProductsFragment>(manager)?.let { it.isResumed && label in labels(it) } == true }
        val products = shown<SettingsProductsFragment>(manager)!!
        assertTrue(labels(products).containsAll(listOf("General", "Events")))

        click(buttonOf(products, label))
        idleUntil { shown<SettingsCancelFragment>(manager)?.isResumed == true }
        val cancel = shown<SettingsCancelFragment>(manager)!!
        val button = views(buttonOf(cancel, label)).first { it.hasOnClickListeners() }
        assertFalse(button.isEnabled)
        views(cancel.requireView()).filterIsInstance<CheckBox>().single { it.isShown }.performClick()
        idleUntil { button.isEnabled }
        button.performClick()
        return products
    }

    @Test
    fun aMemberSeesHerPurchasesAndAWholeSection() {
        val member = server.memberIds()[1]
        val token = server.tokenFor(member)
        val supporter = supporter(token)
        // Bought and cancelled six times, then bought again (the server's own requests); payments stay unpaid.
        repeat(6) {
            buy(token, supporter)
            assertEquals(204, send("DELETE", "me/purchased_bundles/$supporter", token))
        }
        buy(token, supporter)

        // Pending: the unpaid purchase; past subscriptions: the first five of six, then "View all".
        val purchases = openPurchases(member, "Past subscriptions")
        val shown = labels(purchases).filter { it == "Pending" || it == "Past subscriptions" || it.startsWith("Supporter") || it == "View all" }
        assertEquals(listOf("Pending", shown[1], "Past subscriptions") + List(5) { shown[1] } + "View all", shown)
        assertTrue(shown[1], shown[1].startsWith("Supporter ("))

        // "View all" lists the six, once each, by the bundle's name.
        control(purchases, "View all").performClick()
        val manager = (activity as MainActivity).supportFragmentManager
        idleUntil { shown<SettingsPurchasesListFragment>(manager)?.isResumed == true }
        val list = shown<SettingsPurchasesListFragment>(manager)!!
        assertEquals(SettingsPurchasesListFragment.Target.PAST_SUBSCRIPTIONS, list.target)
        val recycler = views(list.requireView()).filterIsInstance<RecyclerView>().single()
        val adapter = recycler.adapter as SettingsPurchaseListItemAdapter
        idleUntil { !list.hasMore() && texts(recycler).count { it.text.toString() == "Supporter" } == 6 }
        val loaded = System.currentTimeMillis()
        idleUntil { System.currentTimeMillis() - loaded > 1000 }
        assertEquals(6, adapter.getItems().size)
        assertEquals(6, texts(recycler).count { it.text.toString() == "Supporter" })
    }

    @Test
    fun aMemberCancelsHerSubscription() {
        // She holds an unpaid purchase of Supporter; the payment goes through (the test's own call).
        val member = server.memberIds()[2]
        val token = server.tokenFor(member)
        val supporter = supporter(token)
        server.markPaid(member, supporter)

        // Its next payment is an upcoming charge, whose row opens the bundle's plan page, its plans to choose from (launchPlanInfo); she goes back.
        val purchases = openPurchases(member, "Subscriptions")
        supporterRow(purchases, "Upcoming charges").performClick()
        val manager = (activity as MainActivity).supportFragmentManager
        idleUntil { shown<SettingsPlanFragment>(manager)?.isResumed == true }
        val plan = shown<SettingsPlanFragment>(manager)!!
        assertEquals(supporter, plan.bundle.id)
        assertTrue(labels(plan).toString(), labels(plan).containsAll(listOf("Supporter (month) · \$9 / month", "Supporter (year) · \$90 / year")))
        @Suppress("DEPRECATION") (activity as MainActivity).onBackPressed()
        idleUntil { purchases.isResumed && "Subscriptions" in labels(purchases) }

        // She cancels her subscription: the server cancels it; the app says so and leaves the cancel screen.
        val products = cancelSupporter(purchases)
        idleUntil { ShadowToast.getTextOfLatestToast() == activity!!.getString(R.string.cancel_bundle_succeeded) }
        assertEquals("canceled", call("GET", "me/purchased_bundles/$supporter", token).get("status").asString)
        idleUntil { products.isResumed }
        assertFalse(all(manager).any { it is SettingsCancelFragment && it.isResumed })
    }

    /** Her pending purchase's row lists what it gives access to; a space there opens the space. */
    @Test
    fun aSpaceHerPurchaseGivesOpensTheSpace() {
        val member = server.memberIds()[0]
        buy(server.tokenFor(member), supporter(server.tokenFor(member)))

        supporterRow(openPurchases(member, "Pending"), "Pending").performClick()
        val manager = (activity as MainActivity).supportFragmentManager
        idleUntil { shown<SettingsProductsFragment>(manager)?.let { it.isResumed && "General" in labels(it) } == true }
        control(shown<SettingsProductsFragment>(manager)!!, "General").performClick()
        idleUntil { shown<FlexSpaceFragment>(manager)?.let { it.isResumed && it.spaceId == server.spaceId("General") } == true }
    }

    /**
     * With payment_migrations_acknowledgment on, her subscriptions bought elsewhere and not moved
     * yet come first, under a warning, in a section of their own; her unpaid purchase stays pending.
     */
    @Test
    fun subscriptionsBoughtElsewhereHaveASectionOfTheirOwn() {
        server.turnOnFlag("payment_migrations_acknowledgment")
        val member = server.memberIds()[3]
        server.addImportedSubscription(member)
        val token = server.tokenFor(member)
        val supporter = supporter(token)
        buy(token, supporter)

        // The popup asking her to move them comes up at start; she goes back from it.
        val shown = labels(openPurchases(member, "Imported subscriptions") { activity ->
            idleUntil { shown<MigrationAuthorizationPopup>(activity.supportFragmentManager)?.isResumed == true }
            @Suppress("DEPRECATION") activity.onBackPressed()
            idleUntil { shown<MigrationAuthorizationPopup>(activity.supportFragmentManager)?.isResumed != true }
        })
        assertTrue(activity!!.getString(R.string.imported_bundles_invite_not_available_header) in shown)
        val sections = shown.filter { it == "Imported subscriptions" || it == "Pending" || it.startsWith("Supporter") }
        assertEquals(listOf("Imported subscriptions", sections[1], "Pending", sections[1]), sections)
    }

    /** A subscription the payment provider reports past due (the test's own call) is warned of above her settings and her purchases; its button starts the fix. */
    @Test
    fun aPastDueSubscriptionIsWarnedOf() {
        val member = server.memberIds()[5]
        subscribeToSupporter(member, "past_due")

        val warning = RuntimeEnvironment.getApplication().getString(R.string.payment_past_due)
        val settings = openSettings(member)
        assertTrue(warning in labels(settings))
        // Her "Update payment method" starts the fix (UiActionRunner 9): no card to authorise and not
        // Apple's, so the billing information, for which the app fetches her anew; the box waits till then.
        val asked = server.requests().size
        control(settings, activity!!.getString(R.string.update_payment_method)).performClick()
        idleUntil { server.requests().drop(asked).any { it.startsWith("GET /networks/${server.networkId()}/me") } }
        assertTrue(settings.isResumed)
        control(shown<SettingsRootFragment>((activity as MainActivity).supportFragmentManager)!!, "Purchases").performClick()
        idleUntil { shown<SettingsPurchasesFragment>((activity as MainActivity).supportFragmentManager)?.let { it.isResumed && "Subscriptions" in labels(it) } == true }
        assertTrue(warning in labels(shown<SettingsPurchasesFragment>((activity as MainActivity).supportFragmentManager)!!))
    }

    /**
     * A subscription in its trial (as the payment provider says: the test's own call; a past-due one
     * takes the same branch) is cancelled on the server too, but the app says no browser opened and
     * goes back to the network's root instead of fetching it again.
     */
    @Test
    fun cancellingATrialingSubscriptionGoesBackToTheNetworkRoot() {
        val member = server.memberIds()[4]
        val token = server.tokenFor(member)
        val supporter = subscribeToSupporter(member, "trialing")

        cancelSupporter(openPurchases(member, "Subscriptions"))
        idleUntil { ShadowToast.getTextOfLatestToast() == activity!!.getString(R.string.error_message_no_browser) }
        assertEquals("canceled", call("GET", "me/purchased_bundles/$supporter", token).get("status").asString)
        val manager = (activity as MainActivity).supportFragmentManager
        idleUntil { all(manager).none { it is BaseSettingsFragment<*> && it.isResumed } && shown<MainContainerFragment>(manager)?.currentChildFragment is GlobalFeedFragment }
        assertTrue(shown<MainContainerFragment>(manager)!!.currentChildFragment is GlobalFeedFragment)
    }

    /**
     * Her membership of the free Community bundle (the server's own request; the test takes it as
     * paid) is an upcoming charge: its row opens the bundle's plan page. She leaves Community
     * elsewhere (the server's own request); its plan then starts internal onboarding
     * (MultiActionConsumer 26), which takes the plan: the purchase stays unpaid and the screen says so.
     */
    /** [member] holds the free Community bundle (the server's own request; the test takes it as paid); its id, once her upcoming charge's row opened its plan page. */
    private fun openCommunityPlan(member: Long, token: String): Long {
        val community = bundle("General", "Community", token)
        val id = community.get("id").asLong
        call("POST", "bundles/$id/membership_status?plan_id=${community.getAsJsonObject("plans").getAsJsonArray("items")[0].asJsonObject.get("id").asLong}", token)
        server.markPaid(member, id)

        val purchases = openPurchases(member, "Subscriptions")
        val rows = texts(purchases.requireView())
        tappable(rows.drop(rows.indexOfFirst { it.text.toString() == "Upcoming charges" }).first { it.text.startsWith("Community (") }).performClick()
        idleUntil { shown<SettingsPlanFragment>((activity as MainActivity).supportFragmentManager)?.let { it.isResumed && "Community (month) · Free" in labels(it) } == true }
        return id
    }

    @Test
    fun aFreeBundlesPlanStartsInternalOnboarding() {
        val member = server.memberIds()[0]
        val token = server.tokenFor(member)
        val id = openCommunityPlan(member, token)
        val manager = (activity as MainActivity).supportFragmentManager
        assertEquals(204, send("DELETE", "me/purchased_bundles/$id", token))
        control(shown<SettingsPlanFragment>(manager)!!, "Community (month) · Free").performClick()
        val unpaid = "Payment required: your purchase of Community is unpaid"
        idleUntil { shown<InternalNonpaidPlanBuyFragment>(manager)?.isResumed == true && shownText(activity as MainActivity, unpaid) != null }
        assertTrue(shownText(activity as MainActivity, unpaid) != null)
        assertEquals("unpaid", call("GET", "me/purchased_bundles/$id", token).get("status").asString)
    }

    /** Its plan tapped while she still holds it, the server refuses the purchase; after the error's OK, onboarding ends at the plan page. */
    @Test
    fun aPlanSheHoldsEndsOnboardingAfterTheError() {
        val member = server.addMembers("General", 1).single()
        val id = openCommunityPlan(member, server.tokenFor(member))
        val manager = (activity as MainActivity).supportFragmentManager
        val plan = shown<SettingsPlanFragment>(manager)!!
        control(plan, "Community (month) · Free").performClick()
        idleUntil { shownText(activity as MainActivity, "Bundle $id is already purchased") != null }
        tap(activity as MainActivity, activity!!.getString(R.string.ok))
        idleUntil { plan.isResumed }
        val settled = System.currentTimeMillis() + 1000
        idleUntil { System.currentTimeMillis() > settled }
        assertTrue(plan.isResumed)
        assertEquals(1, server.requests().count { it.startsWith("POST /bundles/$id/purchases") })
    }
}
