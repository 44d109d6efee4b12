/*
 * Shows a fragment in a container's child fragment stack when run. It first closes any full-screen
 * container dialog, unless the container is itself inside one. It then either pops back to an
 * existing instance or replaces the screen container with the fragment in a new back-stack
 * transaction. Before committing, it sets the skip-on-back flag on the new fragment and may give
 * it a parent tag taken from the fragment now shown.
 */
package app.navigation2;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import timber.log.Timber;

@AllArgsConstructor
public final class FragmentSwapAction implements MNAction, Serializable
{
    public final ContainerFragment                          container;
    public final MBFragment                                 fragment;
    public final boolean                                    popBackStack;
    public final FragmentAnimation                          animation;
    public final boolean                                    skipOnBack;

    @Override
    public void runThrows()
    {
        if (!container.isInFullScreenDialog) {
            FullScreenContainerDialog.dismissIfShowing();
        }

        // If the fragment allows a single instance and popping to its class succeeds, no
        // transaction is made; if popToFragment returns false, the code falls through to a normal
        // replace.
        if (fragment.isSingleBackstackInstance() &&
                container.popToFragment(fragment.getClass())) {
            Timber.d("Found instance of " + fragment.getFragmentTag() + " in backstack, popping back!");
        } else {
            // Clear the whole child back stack before adding the new fragment
            if (popBackStack) {
                container.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            FragmentTransaction transaction = container.getChildFragmentManager().beginTransaction();
            AnimationHelper.setFragmentAnimation(transaction, animation);
            transaction.replace(R.id.screen_container, fragment, FragmentNavigator.getFragmentTag(fragment));

            // Uses the same tag as the replace, so the fragment and its back-stack entry carry one
            // name.
            transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment));

            // Set the 'skipOnBack' flag
            Timber.v("Setting " + fragment.getFragmentTag() + " to skipOnBack: " + skipOnBack);
            fragment.setSkipOnBack(skipOnBack);
            String currentFragmentTag;
            // This is read before the transaction is committed, so it refers to the screen being
            // left, not the new fragment.
            MBFragment currentFragment = container.getCurrentChildFragment();
            if (currentFragment == null) {
                Timber.d("Got a null currentFragment in ContainerFragment.setSkipOnBack():\n" + DebugHelper.getStackTrace());
            } else {
                // Example: shown A is normal and new B skips on back, so B's parent is A; if C
                // then also skips on back, the shown B is skip-on-back and C inherits B's parent,
                // A. A normal fragment after a normal one gets no parent tag.
                if (skipOnBack && !currentFragment.isSkipOnBack()) {
                    // We only want to set the parent of the flow to the 1st non-skipOnBack fragment
                    // if the fragment before this one isn't also a skipOnBack.
                    currentFragmentTag = currentFragment.getFragmentTag();
                    Timber.v(fragment.getFragmentTag() + " parent tag: " + currentFragmentTag);
                    fragment.setParentTag(currentFragmentTag);
                } else if (currentFragment.isSkipOnBack()) {
                    Timber.v(fragment.getFragmentTag() + " parent tag: " + currentFragment.getParentTag());
                    fragment.setParentTag(currentFragment.getParentTag());
                }
            }

            transaction.commit();
        }
    }
}
