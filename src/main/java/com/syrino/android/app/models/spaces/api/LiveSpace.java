package com.syrino.android.app.models.spaces.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.List;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.LiveSpaceImpl;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.data.json.TagData;
import com.syrino.android.features.live.data.LiveSpaceData;
import com.syrino.android.features.live.data.LiveUsageData;
import com.syrino.android.features.live.models.LiveBroadcastService;
import com.syrino.android.presenters.utils.SubscriptionHandler;

/**
 * A live stream room inside a flex space or network. Written in Java, like {@link Space}, so that
 * Kotlin callers may read the creator both as {@code getCreatorId()} and as {@code creatorId}.
 */
public interface LiveSpace extends Space {

    /** The cached live space of {@code data}'s id, updated with it, or a new one cached now. */
    @NonNull
    static LiveSpace getOrCreate(@NonNull LiveSpaceData data) {
        return LiveSpaceImpl.getOrCreate(data);
    }

    /**
     * Fetches how many livestream notifications the current network may still send; the answer
     * goes to {@code onSuccess}, a failure to {@code onError}.
     */
    static void getUsage(@Nullable SubscriptionHandler handler,
                         @NonNull MNConsumer<LiveUsageData> onSuccess,
                         @NonNull MNConsumer<CommandError> onError) {
        LiveBroadcastService.Companion.fetchUsage(handler, onSuccess, onError);
    }

    /** The id of the user who started the stream. */
    long getCreatorId();

    /**
     * Everyone in the room, hosts included (the header shows {@code getMemberCount() -
     * getHostCount()} as the viewer count). A space with no room on air has nobody in it.
     */
    default int getMemberCount() {
        return 0;
    }

    /** The hosts among {@link #getMemberCount()}. */
    default int getHostCount() {
        return 0;
    }

    /** Whether the current user belongs to the room, so may go straight in rather than ask to join. */
    default boolean isMember() {
        return false;
    }

    /** Avatar urls of some of the viewers, in the order the server lists them. */
    @NonNull
    default List<String> getViewers() {
        return Collections.emptyList();
    }

    /** The stream's media url; blank when nothing streams. */
    @NonNull
    default String getUrl() {
        return "";
    }

    /** Width over height of the stream; 1 when unknown. */
    default float getAspectRatio() {
        return 1f;
    }

    /** A stream taller than wide. */
    default boolean isPortrait() {
        return getAspectRatio() < 1f;
    }

    /** The still image shown for the stream before (or instead of) its video. */
    @NonNull
    default String getVideoInterfaceImageUrl() {
        return "";
    }

    /** The space the room runs in; an empty tag when unknown. */
    @NonNull
    default TagData getParentTag() {
        return new TagData();
    }

    /** Tells observers of the space that property {@code fieldId} changed; spaces nobody observes ignore it. */
    default void notifyPropertyChanged(int fieldId) {
    }
}
