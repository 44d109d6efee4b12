/*
 * A single Function0 whose variant, fixed at construction, picks one of many behaviours. Variants
 * 8 and 20 forward a back press to FragmentNavigator, and variant 11 dismisses the full-screen
 * container dialog. Several variants return new objects: an AppEventsLogger for the application
 * context, view-model factories for the badge detail, badge list and quiz screens, a test-tagged
 * Modifier and a BlankFragment. invoke is typed Object, so each caller must cast the result to
 * whatever its variant returns. The MFA previews use variants 2 to 5 as callbacks that return
 * Unit.
 */
package lambdas;

import androidx.compose.ui.Modifier;
import androidx.compose.ui.platform.TestTagKt;

import com.facebook.appevents.AppEventsLogger;
import com.syrino.android.app.analytics.legacy.LegacyAnalytics;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.contexts.MBApplication;
import com.syrino.android.data.repositories.Segments;
import com.syrino.android.features.badges.dialogs.BadgeDetailPopup;
import com.syrino.android.features.badges.screens.BadgeListFragment;
import com.syrino.android.features.badges.usecases.GetBadgeUseCaseImpl;
import com.syrino.android.features.badges.viewmodels.BadgeDetailPopupFragmentModel;
import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel;
import com.syrino.android.features.content.posts.services.PostServiceImpl;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.calnorex.services.MembersServiceImpl;
import com.syrino.android.features.quiz.screens.QuizFragment;
import com.syrino.android.features.quiz.screens.QuizQuestionFragment;
import com.syrino.android.features.quiz.services.AnswerServiceImpl;
import com.syrino.android.features.quiz.services.AttemptServiceImpl;
import com.syrino.android.features.quiz.usecases.GetQuestionDataUseCaseImpl;
import com.syrino.android.features.quiz.viewmodel.QuizViewModel;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerComponent;
import com.syrino.android.ui.components.recycler.BaseComposeRecyclerModel;
import com.syrino.android.ui.components.recycler.PageableComposeRecyclerModel;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.screens.BlankFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.reflect.KProperty;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

// Callbacks and factories shared by several screens; most variants do nothing.
public final class ScreenCallbackFactory implements Function0 {
    /**
     * Values 0 to 28 have their own cases. Any other value falls to the default, which returns
     * Unit.
     */
    public final int variant;

    public ScreenCallbackFactory(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            // Variants 0 to 5 only return Unit. Variant 2 serves MFASetupRequiredScreen's preview,
            // and 3, 4 and 5 serve the token prompt's three callbacks.
            case 0:
                return Unit.INSTANCE;
            case 1:
                return Unit.INSTANCE;
            case 2:
                return Unit.INSTANCE;
            case 3:
                return Unit.INSTANCE;
            case 4:
                return Unit.INSTANCE;
            case 5:
                return Unit.INSTANCE;
            // Reads the PostCard companion, then returns Unit like the empty variants.
            case 6: {
                PostCard.Companion companion = PostCard.Companion;
                return Unit.INSTANCE;
            }
            case 7:
                return Unit.INSTANCE;
            // Variants 8 and 20 are identical: each forwards a back press to FragmentNavigator and
            // returns Unit.
            case 8:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 9:
                return Unit.INSTANCE;
            case 10:
                return Unit.INSTANCE;
            case 11:
                FullScreenContainerDialog.dismissIfShowing();
                return Unit.INSTANCE;
            // Returns a new AppEventsLogger for the context from MBApplication rather than Unit.
            // The LegacyAnalytics read does not feed into the result.
            case 12: {
                LegacyAnalytics analytics = LegacyAnalytics.INSTANCE;
                return AppEventsLogger.Companion.newLogger(MBApplication.Companion.getContext());
            }
            // Builds a badge detail factory from a GetBadgeUseCaseImpl over the Segments
            // singleton, plus the IO dispatcher. Each call creates fresh use-case and factory
            // objects.
            case 13: {
                BadgeDetailPopup.Companion companion = BadgeDetailPopup.Companion;
                Segments segments = Segments.INSTANCE;
                GetBadgeUseCaseImpl getBadgeUseCaseImpl = new GetBadgeUseCaseImpl(segments);
                CoroutineDispatcher io2 = Dispatchers.getIO();
                return new BadgeDetailPopupFragmentModel.Factory(getBadgeUseCaseImpl, io2);
            }
            case 14:
                return Unit.INSTANCE;
            case 15:
                return Unit.INSTANCE;
            // Returns a Modifier tagged "Compose Recycler List", so tests can find the list by
            // that tag.
            case 16: {
                KProperty[] properties = BaseComposeRecyclerComponent.delegatedProperties;
                return TestTagKt.testTag(Modifier.Companion, "Compose Recycler List");
            }
            // Variants 17 and 18 read a $stable field and return Unit, so the value read is not
            // used.
            case 17: {
                int i = BaseComposeRecyclerModel.$stable;
                return Unit.INSTANCE;
            }
            case 18: {
                int i2 = PageableComposeRecyclerModel.$stable;
                return Unit.INSTANCE;
            }
            // Argument order is segments, then a new MembersServiceImpl, then the IO dispatcher,
            // which differs from the badge detail factory.
            case 19: {
                BadgeListFragment.Companion companion2 = BadgeListFragment.Companion;
                CoroutineDispatcher io2 = Dispatchers.getIO();
                MembersServiceImpl membersService = new MembersServiceImpl();
                Segments segments = Segments.INSTANCE;
                return new BadgeListFragmentModel.Factory(segments, membersService, io2);
            }
            case 20:
                FragmentNavigator.handleBackPressed();
                return Unit.INSTANCE;
            case 21:
                return Unit.INSTANCE;
            // A new BlankFragment on each call, never a shared one.
            case 22:
                return new BlankFragment();
            // Variants 23 and 24 build identical QuizViewModel factories, each with new post,
            // answer and attempt services, so two calls never share services.
            case 23: {
                QuizFragment.Companion companion3 = QuizFragment.Companion;
                return new QuizViewModel.Factory(new GetQuestionDataUseCaseImpl(new PostServiceImpl()), new AnswerServiceImpl(), new AttemptServiceImpl());
            }
            case 24: {
                QuizQuestionFragment.Companion companion4 = QuizQuestionFragment.Companion;
                return new QuizViewModel.Factory(new GetQuestionDataUseCaseImpl(new PostServiceImpl()), new AnswerServiceImpl(), new AttemptServiceImpl());
            }
            case 25:
                return Unit.INSTANCE;
            case 26:
                return Unit.INSTANCE;
            case 27:
                return Unit.INSTANCE;
            case 28:
                return Unit.INSTANCE;
            // Any unknown variant, including a negative one, returns Unit instead of failing.
            default:
                return Unit.INSTANCE;
        }
    }
}
