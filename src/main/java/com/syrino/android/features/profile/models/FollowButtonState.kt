package com.syrino.android.features.profile.models

/** The follow button of another member's profile; [onClick] toggles following. */
sealed class FollowButtonState {

    class Following(unfollow: () -> Unit) : FollowButtonState() {
        val onClick: () -> Unit = unfollow
    }

    class NotFollowing(follow: () -> Unit) : FollowButtonState() {
        val onClick: () -> Unit = follow
    }

    data object Loading : FollowButtonState()
}
