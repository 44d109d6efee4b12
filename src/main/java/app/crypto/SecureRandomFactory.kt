/*
 * Function object that builds a fresh SecureRandom on every call.
 */
package app.crypto

import java.security.SecureRandom

object SecureRandomFactory : () -> SecureRandom {

    override fun invoke(): SecureRandom = SecureRandom()
}
