package com.syrino.android.features.web3.components

import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsScreenTest
import com.syrino.android.features.web3.screens.WalletManagementFragment
import com.syrino.android.ui.dialogs.SmallDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member opens her web3 wallets (profile, Settings, Account, "Web3 wallets"): the list shows the
 * wallets the server holds for her (Eva's MetaMask one to start with; the two tests share the
 * server). "Add another wallet" connects a wallet app over WalletConnect (the stand-in wallet app),
 * which signs the link message; the server links the wallet and the list reloads showing it.
 * "Disconnect" on a wallet asks to confirm; the dialog's "Disconnect" unlinks it.
 */
@RunWith(RobolectricTestRunner::class)
class WalletsListCompositeTest : SettingsScreenTest() {

    /** The wallets the server lists to the member holding [token]. */
    private fun serverWallets(token: String): List<JsonObject> =
        (URL(server.url() + "me/wallets").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Bearer $token")
            JsonParser.parseString(inputStream.bufferedReader().use { it.readText() }).asJsonObject
                .getAsJsonArray("items").map { it.asJsonObject }
        }

    private fun shownTexts(list: WalletManagementFragment): List<String> = texts(list.requireView()).map { it.text.toString() }

    private fun shortAddress(wallet: JsonObject) = wallet.get("address").asString.inTextEllipsis(6, 4)

    private val eva get() = server.memberIds()[4]

    /** Eva's wallets as she opens them (profile, Settings, Account, "Web3 wallets"), once the list shows those the server holds. */
    private fun openWallets(token: String): WalletManagementFragment {
        val settings = openSettings(eva)
        val activity = this.activity as MainActivity
        control(settings, "Account").performClick()
        idleUntil { shown<SettingsAccountFragment>(activity.supportFragmentManager)?.isResumed == true }
        control(shown<SettingsAccountFragment>(activity.supportFragmentManager)!!, "Web3 wallets").performClick()
        var list: WalletManagementFragment? = null
        idleUntil { list = shown<WalletManagementFragment>(activity.supportFragmentManager); list?.view?.let { serverWallets(token).all { w -> shortAddress(w) in shownTexts(list!!) } } == true }
        assertTrue("Web3 wallets" in shownTexts(list!!))
        return list!!
    }

    @Test
    fun theMemberSeesHerWalletsAndAddsOne() {
        val token = server.tokenFor(eva)
        val list = openWallets(token)
        val activity = this.activity as MainActivity
        val before = serverWallets(token)
        assertTrue(shownTexts(list).toString(), shownTexts(list).containsAll(before.flatMap { listOf(it.get("provider").asString, shortAddress(it)) }))

        // Add: the wallet app signs, the server links the wallet it approved, the list shows it.
        control(list, "Add another wallet").performClick()
        idleUntil { serverWallets(token).size == before.size + 1 && serverWallets(token).all { shortAddress(it) in shownTexts(list) } }
        val added = serverWallets(token).single { w -> before.none { it.get("id") == w.get("id") } }
        assertEquals("wallet_connect", added.get("provider").asString)
        assertTrue(shownTexts(list).toString(), shownTexts(list).containsAll((before + added).map { shortAddress(it) } + "wallet_connect"))
        assertTrue("add button left busy", !list.walletsList.addWalletText.model.isBusy)

        // A settings screen over Account: Back leads there.
        FragmentNavigator.handleBackPressed()
        idleUntil { shown<SettingsAccountFragment>(activity.supportFragmentManager)?.isResumed == true }
        assertTrue(shown<SettingsAccountFragment>(activity.supportFragmentManager)?.isResumed == true)
    }

    @Test
    fun theMemberUnlinksAWalletAfterConfirming() {
        val token = server.tokenFor(eva)
        val list = openWallets(token)
        val activity = this.activity as MainActivity
        val before = serverWallets(token)
        val old = before.first()

        // The row's "Disconnect" asks first ("Disconnect wallet?"); nothing is unlinked until the dialog's "Disconnect".
        var row = texts(list.requireView()).first { it.text.toString() == shortAddress(old) }.parent as View
        while (texts(row).none { it.text.toString() == "Disconnect" }) row = row.parent as View
        tappable(texts(row).first { it.text.toString() == "Disconnect" }).performClick()
        var dialog: SmallDialogFragment? = null
        idleUntil { dialog = shown<SmallDialogFragment>(activity.supportFragmentManager); dialog?.view?.let { v -> texts(v).any { it.text.toString() == "Disconnect" } } == true }
        assertTrue(texts(dialog!!.requireView()).any { it.text.toString() == "Disconnect wallet?" })
        assertEquals(before.size, serverWallets(token).size)
        tappable(texts(dialog!!.requireView()).first { it.text.toString() == "Disconnect" }).performClick()

        // The server drops it and the list no longer shows it.
        idleUntil { serverWallets(token).size == before.size - 1 && shortAddress(old) !in shownTexts(list) }
        assertEquals(before.drop(1).map { it.get("id").asLong }, serverWallets(token).map { it.get("id").asLong })
        assertTrue(shownTexts(list).toString(), shortAddress(old) !in shownTexts(list) && before.drop(1).all { shortAddress(it) in shownTexts(list) })
    }
}
