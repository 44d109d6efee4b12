package com.syrino.android.app.navigation.deeplink;

import com.syrino.android.R;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.models.utils.ToastUtil;

/**
 * The outcome of handling a deep link. Code 0 is success; a link that waits, or finds nothing to
 * do, is not a failure of the link itself, so only errors are shown to the user.
 */
public final class DeepLinkResult
{
    public static final int SUCCESS = 0;
    public static final int ERROR = 1;
    public static final int ENDPOINT_ERROR = 2;
    public static final int BUSY = 100;
    public static final int NOTHING_DEFERRED = 110;
    public static final int DEFERRED = 120;
    public static final int UNRESOLVED = 130;
    public static final int APP_ERROR = 140;

    private final int errorCode;
    private final CommandError originalError;
    private final boolean showError;

    private DeepLinkResult(int errorCode, CommandError originalError, boolean showError)
    {
        this.errorCode = errorCode;
        this.originalError = originalError;
        this.showError = showError;
    }

    public int getErrorCode()
    {
        return errorCode;
    }

    public CommandError getOriginalError()
    {
        return originalError;
    }

    public boolean isSuccess()
    {
        return errorCode == SUCCESS;
    }

    /** Shows the error of a failed link; busy, deferred and unresolved links stay silent. */
    public void showErrorIfNeeded()
    {
        if (!showError || (errorCode != ERROR && errorCode != ENDPOINT_ERROR)) return;
        String message = originalError.getMessage();
        if (message == null || message.isEmpty()) ToastUtil.showError(R.string.error_generic);
        else ToastUtil.showError(message);
    }

    public static DeepLinkResult success()
    {
        return new DeepLinkResult(SUCCESS, CommandError.NONE, false);
    }

    public static DeepLinkResult busy()
    {
        return new DeepLinkResult(BUSY, CommandError.NONE, false);
    }

    public static DeepLinkResult deferred()
    {
        return new DeepLinkResult(DEFERRED, CommandError.NONE, false);
    }

    public static DeepLinkResult nothingDeferred()
    {
        return new DeepLinkResult(NOTHING_DEFERRED, CommandError.NONE, false);
    }

    public static DeepLinkResult unresolved()
    {
        return new DeepLinkResult(UNRESOLVED, CommandError.NONE, false);
    }

    public static DeepLinkResult appError()
    {
        return new DeepLinkResult(APP_ERROR, CommandError.badApplicationState(), false);
    }

    public static DeepLinkResult error(CommandError error)
    {
        return error(error, true);
    }

    public static DeepLinkResult error(CommandError error, boolean showError)
    {
        return new DeepLinkResult(ERROR, error, showError);
    }

    /** The link's own request to the server failed. */
    public static DeepLinkResult endpointError(CommandError error)
    {
        return new DeepLinkResult(ENDPOINT_ERROR, error, true);
    }
}
