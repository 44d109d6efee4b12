package com.syrino.android.features.web3.components

import android.view.View
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrino.android.contexts.MainActivity
import com.syrino.android.extensions.inTextEllipsis
import com.syrino.android.features.settings.fragments.SettingsAccountFragment
import com.syrino.android.features.settings.fragments.SettingsScreenTest
import com.syrino.android.features.web3.screens.WalletManagementFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A member opens her web3 wallets (profile, Settings, Account, "Web3 wallets"): the list shows the
 * wallet the server holds for her. "Add another wallet" connects a wallet app over WalletConnect
 * (the stand-in wallet app), which signs the link message; the server links the wallet and the list
 * reloads showing it. "Disconnect" on the old one unlinks it.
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

    @Test
    fun theMemberSeesHerWalletsAddsOneAndUnlinksOne() {
        val eva = server.memberIds()[4]
        val token = server.tokenFor(eva)
        val settings = openSettings(eva)
        val activity = this.activity as MainActivity
        control(settings, "Account").performClick()
        idleUntil { shown<SettingsAccountFragment>(activity.supportFragmentManager)?.isResumed == true }
        control(shown<SettingsAccountFragment>(activity.supportFragmentManager)!!, "Web3 wallets").performClick()

        val old = serverWallets(token).single()
        var list: WalletManagementFragment? = null
        idleUntil { list = shown<WalletManagementFragment>(activity.supportFragmentManager); list?.view?.let { shortAddress(old) in shownTexts(list!!) } == true }
        assertTrue(shownTexts(list!!).toString(), shownTexts(list!!).containsAll(listOf("metamask", shortAddress(old))))

        // Add: the wallet app signs, the server links the wallet it approved, the list shows it.
        control(list!!, "Add another wallet").performClick()
        idleUntil { serverWallets(token).size == 2 && serverWallets(token).all { shortAddress(it) in shownTexts(list!!) } }
        val added = serverWallets(token).single { it.get("id").asLong != old.get("id").asLong }
        assertEquals("wallet_connect", added.get("provider").asString)
        assertTrue(shownTexts(list!!).toString(), shownTexts(list!!).containsAll(listOf("wallet_connect", shortAddress(added), shortAddress(old))))

        // Disconnect the old one: the server unlinks it and the list no longer shows it.
        val oldRow = texts(list!!.requireView()).first { it.text.toString() == shortAddress(old) }
        var row = oldRow.parent as View
        while (texts(row).none { it.text.toString() == "Disconnect" }) row = row.parent as View
        tappable(texts(row).first { it.text.toString() == "Disconnect" }).performClick()
        idleUntil { serverWallets(token).size == 1 && shortAddress(old) !in shownTexts(list!!) }
        assertEquals(listOf(added.get("id").asLong), serverWallets(token).map { it.get("id").asLong })
        assertTrue(shortAddress(old) !in shownTexts(list!!) && shortAddress(added) in shownTexts(list!!))
    }
}
