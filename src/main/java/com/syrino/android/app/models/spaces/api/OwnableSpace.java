package com.syrino.android.app.models.spaces.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.models.spaces.Spaces;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.presenters.utils.SubscriptionHandler;
import com.syrino.android.app.models.spaces.features.api.Chat;
import com.syrino.android.app.models.spaces.features.api.Feature;
import com.syrino.android.app.models.spaces.features.api.Event;
import com.syrino.android.app.models.spaces.features.api.Feed;
import com.syrino.android.data.json.space.FeedQueryListData;
import com.syrino.android.data.constants.SpacePrivacy;
import com.syrino.android.data.json.ThemeData;
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature;

import java.util.List;
import java.util.Locale;

/**
 * A space that members join and hosts own: a network or a flex space. Written in Java, like
 * {@link Space}, so that Kotlin callers may read its flags both as calls ({@code isMember()}) and
 * as properties ({@code isMember}), as they do.
 */
public interface OwnableSpace extends Space {

    /** The ownable space of no session. */
    OwnableSpace EMPTY = new EmptyOwnableSpace();

    /** The cached space with this id (the session's network for its own id, as Spaces.getOrFetch), or EMPTY when none is cached. */
    @NonNull
    static OwnableSpace get(long id) {
        Space space = Spaces.get(id);
        if (space == null && Network.Companion.isCurrent(id)) return Network.Companion.current();
        return space instanceof OwnableSpace ? (OwnableSpace) space : EMPTY;
    }

    /** For Java callers written against a Kotlin companion: {@code OwnableSpace.Companion.get(id)}. */
    Companion Companion = new Companion();

    final class Companion {
        private Companion() {
        }

        @NonNull
        public OwnableSpace get(long id) {
            return OwnableSpace.get(id);
        }
    }

    /**
     * Fetches space {@code spaceId} again: the cached copy (or the current network) refreshes
     * itself; a space not fetched this session is fetched as a flex space and cached.
     */
    static void refresh(@Nullable SubscriptionHandler handler, long spaceId, @Nullable MNAction onSuccess, @Nullable MNConsumer<CommandError> onError) {
        Spaces.refresh(handler, spaceId, onSuccess, onError);
    }

    /** The kind of space as the server names it (e.g. "network", "flex_space"). */
    @NonNull
    String getType();

    /** The server's title for the page where hosts manage the space. */
    @NonNull
    String getGroupManagementTitle();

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

    /** The space's feed; Feed.EMPTY for a space without one. */
    @NonNull
    Feed getFeedFeature();

    /** The space's calendar. */
    @NonNull
    Event getEventFeature();

    /** The post types the space's feed can be filtered by. */
    @NonNull
    FeedQueryListData getPostData();

    /**
     * The title of {@code feature}'s tab as messages name it: a chat's own name when the space
     * gave its chat one, else the feature in words ("Member list" for MEMBER_LIST).
     */
    @NonNull
    default String getFeatureName(@Nullable OwnableSpaceFeature feature) {
        if (feature == null) return "";
        for (Feature enabled : getFeatures()) {
            if (enabled instanceof Chat && enabled.toOwnableSpaceFeature() == feature) {
                String chatName = ((Chat) enabled).getName();
                if (!chatName.isEmpty()) return chatName;
            }
        }
        String words = feature.name().replace('_', ' ').toLowerCase(Locale.ROOT);
        return Character.toUpperCase(words.charAt(0)) + words.substring(1);
    }

    /** Whether {@code feature} is one of this space's enabled features (tabs). */
    default boolean isFeatureEnabled(@Nullable OwnableSpaceFeature feature) {
        if (!OwnableSpaceFeature.isValidFeature(feature)) return false;
        for (Feature enabled : getFeatures()) {
            if (enabled.toOwnableSpaceFeature() == feature) return true;
        }
        return false;
    }

    /** The space's brand colours. */
    @NonNull
    ThemeData getTheme();

    /**
     * The colours to show the space in: its own theme once fetched, else the current network's
     * (as {@code Tag.overrideTheme} does for tagged spaces).
     */
    @NonNull
    default ThemeData getOverrideTheme() {
        return isValid() ? getTheme() : Network.current().getTheme();
    }

    /** The space's avatar for light backgrounds; blank when it has none. */
    @NonNull
    default String getLightAvatarUrl() {
        return "";
    }

    /** The space's avatar for dark backgrounds; the light one unless the space has its own. */
    @NonNull
    default String getDarkAvatarUrl() {
        return getLightAvatarUrl();
    }

    /** The brand logo url; blank when the space has none. */
    @NonNull
    default String getBrandLogoUrl() {
        return "";
    }

    /** Whether the hosts turned on the banner made for dark mode. */
    default boolean isBrandBannerDarkModeEnabled() {
        return false;
    }

    @NonNull
    default String getBrandBannerDarkModeUrl() {
        return "";
    }

    /** Whether the hosts turned on the banner made for a coloured header. */
    default boolean isBrandBannerOnColorEnabled() {
        return false;
    }

    @NonNull
    default String getBrandBannerOnColorUrl() {
        return "";
    }

    /** Public, private or secret; INVALID when the server did not say. */
    @NonNull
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
