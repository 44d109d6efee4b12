package com.syrino.android.presenters.utils;

import android.content.Context;

import androidx.annotation.StringRes;
import androidx.lifecycle.LifecycleOwner;

/**
 * A screen that network calls and streams are tied to: its lifecycle ends their subscriptions,
 * and its context shows their results.
 */
public interface SubscriptionHandler extends LifecycleOwner
{
    Context getViewContext();

    /** False once the screen's view is gone, so late results are not shown. */
    boolean isViewAvailable();

    int checkSelfPermission(String permission);

    default String resolveString(@StringRes int stringRes, Object... formatArgs)
    {
        return formatArgs.length == 0
            ? getViewContext().getString(stringRes)
            : getViewContext().getString(stringRes, formatArgs);
    }
}
