// Written by hand the way view binding generates it from layout/view_large_transition_prompt.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Holds the frame root and progress bar of the large transition prompt layout; build it through
 * inflate or bind.
 */
public final class ViewLargeTransitionPromptBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar transitionProgressBar;

  private ViewLargeTransitionPromptBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar transitionProgressBar) {
    this.rootView = rootView;
    this.transitionProgressBar = transitionProgressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    // The FrameLayout that was passed to bind, for adding to a container or setting as content.
    return rootView;
  }

  @NonNull
  public static ViewLargeTransitionPromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; the view is added below when attachToParent is
    // set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_large_transition_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLargeTransitionPromptBinding bind(@NonNull View rootView) {
    // A layout without transitionProgressBar throws a NullPointerException naming that id, and a
    // root that is not a FrameLayout fails the cast below.
    ProgressBar transitionProgressBar = rootView.findViewById(R.id.transitionProgressBar);
    if (transitionProgressBar == null) {
      throw new NullPointerException("Missing required view with ID: transitionProgressBar");
    }
    return new ViewLargeTransitionPromptBinding((FrameLayout) rootView, transitionProgressBar);
  }
}
