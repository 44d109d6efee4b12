package app.sdk;

import android.os.Build;

/**
 * Reads the platform SDK level of the running device.
 */
public final class SdkVersion {

    private SdkVersion() {
    }

    /** The API level of the running platform (Build.VERSION.SDK_INT). */
    public static int getVersion() {
        return Build.VERSION.SDK_INT;
    }
}
