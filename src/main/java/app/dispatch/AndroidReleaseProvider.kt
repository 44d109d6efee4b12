/*
 * Supplies the Android release version string whenever the object is invoked.
 */
package app.dispatch

import android.os.Build

object AndroidReleaseProvider : () -> String {
    override fun invoke(): String {
        return Build.VERSION.RELEASE
    }
}
