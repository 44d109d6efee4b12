// Written by hand the way view binding generates it from layout/view_prompt_progress_button.xml.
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
 * Binds the progress button layout, which the two completion prompt bindings also bind from the
 * view they include.
 */
public final class ViewPromptProgressButtonBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar promptProgressBar;

  private ViewPromptProgressButtonBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar promptProgressBar) {
    this.rootView = rootView;
    this.promptProgressBar = promptProgressBar;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPromptProgressButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so the parent only lends layout params; attaching is done by hand below
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_prompt_progress_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPromptProgressButtonBinding bind(@NonNull View rootView) {
    // Requires promptProgressBar under the root and a FrameLayout root; if either is missing, bind
    // throws, and so does the bind of any prompt that includes this layout.
    ProgressBar promptProgressBar = rootView.findViewById(R.id.promptProgressBar);
    if (promptProgressBar == null) {
      throw new NullPointerException("Missing required view with ID: promptProgressBar");
    }
    return new ViewPromptProgressButtonBinding((FrameLayout) rootView, promptProgressBar);
  }
}
