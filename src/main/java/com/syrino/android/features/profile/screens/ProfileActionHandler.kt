/*
 * Groups the profile screens' actions and factories as singleton objects that implement Kotlin
 * function types, so each one can be passed where a lambda is expected. Some invoke calls open a
 * screen or dialog with show(), others return a factory or loader built from new service
 * implementations, and one returns a fixed list. Each invoke is stateless: nothing is cached
 * between calls, so every factory call builds fresh service objects.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.aboutmegenerator.service.AboutMeServiceImpl
import com.syrino.android.features.aboutmegenerator.usecases.GetAboutMeQuestionsImpl
import com.syrino.android.features.feed.screens.ActionResultConsumer
import com.syrino.android.features.feed.screens.MemberFeedFragment
import com.syrino.android.features.feed.screens.SavedPostsFragment
import com.syrino.android.features.calnorex.services.MembersServiceImpl
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel
import com.syrino.android.features.profile.viewmodels.ProfileFragmentModel
import com.syrino.android.features.settings.fragments.SettingsRootFragment
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.presenters.permission.DevicePermissionHandler
import timber.log.Timber

object ProfileActionHandler {
    object ClearAll : () -> Unit {
        override fun invoke() {}
    }

    object ClearButton : () -> Unit {
        override fun invoke() {
        }
    }

    object ClearSearch : () -> Unit {
        override fun invoke() {
        }
    }

    object SkillsFactory : () -> Unit {
        override fun invoke() {
        }
    }

    // Resource ids of the selectable cover photos
    object GetCoverPhotoIds : () -> List<Int> {
        /**
         * Builds a new list of sixteen values on every call, in this exact order, which is the
         * order callers receive.
         */
        override fun invoke() = listOf(
            2131820545, 2131820553, 2131820554, 2131820555,
            2131820556, 2131820557, 2131820558, 2131820559,
            2131820560, 2131820546, 2131820547, 2131820548,
            2131820549, 2131820550, 2131820551, 2131820552
        )
    }

    object ShowSettingsRoot : () -> Unit {
        override fun invoke() = SettingsRootFragment().show()
    }

    object GetAboutMeQuestionsFactory: () -> ProfileEditFragmentModel.Factory {
        /**
         * A new AboutMeServiceImpl and questions use case are created for each factory, so two
         * factories never share them.
         */
        override fun invoke() = ProfileEditFragmentModel.Factory(GetAboutMeQuestionsImpl(AboutMeServiceImpl()))
    }

    object HandleProfileEditBack : () -> Unit {
        override fun invoke() {
            // Delegates the back action to the app-wide FragmentNavigator instead of closing the
            // edit screen directly.
            FragmentNavigator.handleBackPressed()
        }
    }

    object EditCardSSO : () -> Unit {
        override fun invoke() {
            Timber.d("Launching SSO Profile Editor...")
            // Passes true to SSOProfileDialog.create, the same argument EditAvatarSSO and the
            // locked branch of EditAvatar use.
            SSOProfileDialog.create(true).show()
        }
    }

    object EditAvatarSSO : () -> Unit {
        override fun invoke() {
            Timber.d("Launching SSO Profile Editor...")
            SSOProfileDialog.create(true).show()
        }
    }

    object EditAvatar : () -> Unit {
        override fun invoke() {
            Timber.d("Launching Avatar Photo Editor...")
            // The SSO dialog opens only when the network is SSO and its avatar is locked; in every
            // other case the camera permission flow starts, with an ActionResultConsumer receiving
            // its result.
            if (Network.current().isSSO && Network.current().isSSOAvatarLocked) {
                Timber.d("Launching SSO Profile Editor...")
                SSOProfileDialog.create(true).show()
            } else DevicePermissionHandler.handlePermission(
                ActionResultConsumer(8),
                DevicePermissionHandler.Permission.CAMERA
            )
        }
    }

    object EditLinks : () -> Unit {
        override fun invoke() = PersonalLinksEditFragment.create().show()
    }

    object GetProfileFactory : () -> ProfileFragmentModel.Factory {
        /**
         * Each call builds the profile factory around a new MembersServiceImpl.
         */
        override fun invoke() = ProfileFragmentModel.Factory(MembersServiceImpl())
    }

    object DefaultAnonymousAvatar : () -> Unit {
        override fun invoke() {}
    }

    object DefaultAvatar : () -> Unit {
        override fun invoke() {}
    }

    object DefaultAvatarSize : () -> Unit {
        override fun invoke() {}
    }

    object FeatureManagerLocationLoader : () -> LocationLoader {
        override fun invoke(): LocationLoader {
            // Returns a new LocationLoader per call, built with 100 and a use case over a new
            // LocationServiceImpl.
            return LocationLoader(100, GetLocationsUseCaseImpl(LocationServiceImpl()))
        }
    }

    object ViewPeopleInNetwork : () -> Unit {
        override fun invoke() = MemberFeedFragment.create().show()
    }

    object ViewSavedPosts : () -> Unit {
        override fun invoke() = SavedPostsFragment.create().show()
    }

    object ViewMembership : () -> Unit {
        override fun invoke() {
            // Opens the settings page of the in-network web UI.
            WebUiNavigator.inNetwork().settings().show()
        }
    }
}
