package com.syrino.android.app.models.spaces.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.models.spaces.features.api.Feature;
import com.syrino.android.data.constants.SpacePrivacy;
import com.syrino.android.data.json.ThemeData;

import java.util.List;

/**
 * A space that members join and hosts own: a network or a flex space. Written in Java, like
 * {@link Space}, so that Kotlin callers may read its flags both as calls ({@code isMember()}) and
 * as properties ({@code isMember}), as they do.
 */
public interface OwnableSpace extends Space {

    /** The ownable space of no session. */
    OwnableSpace EMPTY = new EmptyOwnableSpace();

    /** The cached space with this id, or EMPTY when none is cached. */
    @NonNull
    static OwnableSpace get(long id) {
        Space space = Spaces.get(id);
        return space instanceof OwnableSpace ? (OwnableSpace) space : EMPTY;
    }

    /** Whether the current user is a member. */
    boolean isMember();

    /** Whether the current user hosts this space. */
    boolean isHost();

    /** Whether the current user moderates this space. */
    boolean isModerator();

    /** Whether the current user hosts or moderates this space. */
    default boolean isHostOrModerator() {
        return isHost() || isModerator();
    }

    /** Whether the current user may start a live stream here. */
    default boolean getCanCurrentUserGoLive() {
        return isHostOrModerator();
    }

    /** Whether the current user may invite others. */
    boolean canInvite();

    /** The enabled features (tabs), in the order the space shows them. */
    @NonNull
    List<Feature> getFeatures();

    /** Whether [feature] is one of this space's enabled features. */
    default boolean isFeatureEnabled(@Nullable Feature feature) {
        return feature != null && getFeatures().contains(feature);
    }

    /** The space's brand colours. */
    @NonNull
    ThemeData getTheme();

    /** Public, private or secret; null when the server did not say. */
    @Nullable
    SpacePrivacy getPrivacy();

    /** Whether people may ask to join (everything but secret spaces). */
    default boolean isJoinable() {
        return getPrivacy() != SpacePrivacy.SECRET;
    }

    /** Whether joining needs payment, approval or screening questions. */
    default boolean isAccessGated() {
        return isPaid() || getPrivacy() != SpacePrivacy.PUBLIC;
    }

    /** Whether joining needs payment. */
    boolean isPaid();
}
