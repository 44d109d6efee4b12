package com.syrino.android.app.models.spaces.api;

import androidx.annotation.NonNull;

import com.syrino.android.app.models.spaces.LiveSpaceImpl;
import com.syrino.android.features.live.data.LiveSpaceData;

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

    /** The id of the user who started the stream. */
    long getCreatorId();

    /** Tells observers of the space that property {@code fieldId} changed; spaces nobody observes ignore it. */
    default void notifyPropertyChanged(int fieldId) {
    }
}
