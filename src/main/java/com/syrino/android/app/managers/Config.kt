package com.syrino.android.app.managers

import android.content.Context
import android.content.res.Resources
import androidx.annotation.ColorInt
import com.syrino.android.BuildConfig
import com.syrino.android.app.BuildConstants
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.MathUtil
import java.util.UUID

/**
 * Provides configuration and/or application-state specific information.
 */
object Config
{
    const val LINKEDIN_ID = "YOUR_LINKEDIN_CLIENT_ID"
    const val LINKEDIN_SECRET = "YOUR_LINKEDIN_CLIENT_SECRET"
    const val PUSHER_APP_KEY = "YOUR_PUSHER_APP_KEY"

    const val SUPPORT_MULTIPLE_COMMUNITIES = false

    const val SUPPORT_BRANDED_SPLASH_SCREEN = true

    private val configOverride = lazy {
        ConfigOverride()
    }

    // Debug is true only for a DEBUG build that is not an internal profile.
    private val debugFlag = lazy {
        !BuildConstants.IS_INTERNAL_PROFILE && BuildConfig.DEBUG
    }

    // This is read from the system resources once and then cached, so it does not follow rotation
    // or window changes. The context-based helpers re-read the value on each call.
    private val screenWidthValue = lazy {
        Resources.getSystem().displayMetrics.widthPixels
    }

    private val screenHeightValue = lazy {
        Resources.getSystem().displayMetrics.heightPixels
    }

    // A non-null serverUrl in the override takes precedence over the build value. Because the
    // value is lazy, later override changes are not seen until the process restarts.
    private val serverUrlValue = lazy {
        configOverride.value.serverUrl ?: BuildConfig.SERVER_URL
    }

    private val linkSchemeProtocolValue = lazy {
        BuildConstants.LINK_SCHEME_PROTOCOL
    }

    // Generated once per process, so the value changes on every app launch.
    private val uuidValue = lazy {
        UUID.randomUUID().toString()
    }

    // Builds the "id:secret" pair; each half falls back to its build constant on its own. For
    // example, an override with only appId set still uses the build secret.
    private val basicAuthValue = lazy {
        (configOverride.value.appId ?: BuildConstants.APP_ID) + ":" +
            (configOverride.value.appSecret ?: BuildConstants.APP_SECRET)
    }

    @JvmStatic
    val isDebug: Boolean
        get() = debugFlag.value

    @JvmStatic
    val uuid: String
        get() = uuidValue.value

    /**
     * @return The fixed device screen width, pixels.
     */
    @JvmStatic
    @Deprecated("This helper is deprecated, use the context-based helper instead",
        ReplaceWith("getScreenWidth(context)"))
    val screenWidthDeprecated: Int
        get() = screenWidthValue.value

    /**
     * @return The fixed device screen height, pixels.
     */
    @JvmStatic
    @Deprecated("This helper is deprecated, use the context-based helper instead",
        ReplaceWith("getScreenHeight(context)"))
    val screenHeightDeprecated: Int
        get() = screenHeightValue.value

    @JvmStatic
    val serverUrl: String
        get() = serverUrlValue.value

    @JvmStatic
    val basicAuth: String
        get() = basicAuthValue.value

    @JvmStatic
    val linkSchemeProtocol: String
        get() = linkSchemeProtocolValue.value

    @JvmStatic
    @ColorInt
    fun appMainColor(context: Context): Int {
        return BuildConstants.APP_MAIN_COLOR.get(context)
    }

    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun getScreenHeight(context: Context) = context.resources.displayMetrics.heightPixels

    fun getDensity(context: Context) = context.resources.displayMetrics.density

    fun getDensityDpi(context: Context) = context.resources.displayMetrics.densityDpi

    fun getScreenHorizontalCenter(context: Context) = getScreenWidth(context) / 2

    /**
     * Gives the resulting height from a desired `width` and desired `aspectRatio`.
     * @param width Fixed width of the resulting frame, in pixels.
     * @param aspectRatio Fixed ratio for which the height is created. An aspect ratio of 2.0 becomes width : (width / 2.0).
     * @return The height in pixels that results from input parameters.
     */
    @JvmStatic
    fun getHeightFromRatio(width: Int, aspectRatio: Float) : Int
    {
        return MathUtil.getHeightFromAspectRatio(width, aspectRatio)
    }

    /**
     * @return Path of the local config override file in the app's external files directory.
     */
    @JvmStatic
    fun getOverrideFilePath(): String
    {
        // getExternalFilesDir can return null, which toString turns into the text "null" at the
        // start of the path.
        return MBApplication.getContext().getExternalFilesDir(null).toString() + "/mighty_config_override.json"
    }
}
