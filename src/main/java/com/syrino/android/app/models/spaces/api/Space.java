package com.syrino.android.app.models.spaces.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.presenters.utils.SubscriptionHandler;

import java.io.Serializable;

/**
 * Anything that has a place in a network: the network itself, flex spaces, segments, live
 * spaces. Written in Java so that Kotlin callers may read validity both as {@code isValid()} and
 * as the property {@code isValid}, as they do. Spaces travel as fragment arguments, hence
 * Serializable.
 */
public interface Space extends Serializable {

    /**
     * Hands space {@code spaceId} to {@code onSuccess}, from the session cache or fetched from the
     * server; see {@link Spaces#getOrFetch}.
     */
    static void getOrFetch(@Nullable SubscriptionHandler handler, long spaceId, @Nullable String postAuthor,
                           @Nullable String tagFilter, @Nullable MNConsumer<? super Space> onSuccess,
                           @Nullable MNConsumer<? super CommandError> onError) {
        Spaces.getOrFetch(handler, spaceId, postAuthor, tagFilter, onSuccess, onError);
    }

    /** The server id; an empty space has id -1. */
    long getId();

    @NonNull
    String getName();

    /**
     * The kind of space as logs and the server name it; ownable spaces carry the server's type,
     * others (segments, empty stand-ins) give the name of their class.
     */
    @NonNull
    default String getType() {
        return getClass().getSimpleName();
    }

    /** False for the EMPTY stand-ins that callers get instead of null. */
    default boolean isValid() {
        return getId() > 0;
    }

    /**
     * Fetches this space again from the server; onSuccess runs once its data is replaced. A space
     * the server does not serve on its own (an empty one, a segment) reports a bad state instead.
     */
    default void refresh(@Nullable SubscriptionHandler handler, @Nullable MNAction onSuccess, @Nullable MNConsumer<CommandError> onError) {
        MNCallback.safeInvoke(onError, CommandError.badApplicationState());
    }
}
