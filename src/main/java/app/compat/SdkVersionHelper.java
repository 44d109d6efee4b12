/*
 * Exposes the platform SDK version through one shared instance, and its getter is marked not to be
 * inlined.
 */
package app.compat;

import androidx.annotation.DoNotInline;

import app.sdk.SdkVersion;

import org.jetbrains.annotations.NotNull;

public final class SdkVersionHelper {

    @NotNull
    public static final SdkVersionHelper INSTANCE = new SdkVersionHelper();

    @DoNotInline
    public final int getSdkInt() {
        return SdkVersion.getVersion();
    }
}
