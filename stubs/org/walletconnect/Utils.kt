// Stand-in for the WalletConnect v1 Kotlin library (org.walletconnect), which no reachable
// registry serves: the helper the project calls.
package org.walletconnect

/** Runs [block] and gives its result, or null when it throws. */
fun <T> nullOnThrow(block: () -> T): T? = try {
    block()
} catch (e: Exception) {
    null
}
