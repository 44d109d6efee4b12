// Stand-in for WalletConnectKit (dev.pinkroom.walletconnectkit.common), which no reachable
// registry serves: the hex and unit helpers the project calls.
package dev.pinkroom.walletconnectkit.common

import java.math.BigDecimal
import java.math.BigInteger

private const val HEX_PREFIX = "0x"

fun String.hasHexPrefix(): Boolean = startsWith(HEX_PREFIX)

/** The UTF-8 bytes of this text as 0x-prefixed hex. */
fun String.toHex(): String =
    HEX_PREFIX + toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it) }

/** An amount in ether, as wei (10^18 wei to the ether). */
fun String.toWei(): BigInteger = BigDecimal(this).movePointRight(18).toBigInteger()

/** This number as 0x-prefixed hex. */
fun BigInteger.toHex(): String = HEX_PREFIX + toString(16)
