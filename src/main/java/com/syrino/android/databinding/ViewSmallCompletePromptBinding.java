// Written by hand the way view binding generates it from layout/view_small_complete_prompt.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Same shape as the large completion prompt, but bound to the small layout's own ids; instances
 * come only from inflate or bind.
 */
public final class ViewSmallCompletePromptBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView smallCompleteTitle;

  /**
   * Binding of the included progress button; its promptProgressBar field gives the bar inside.
   */
  @NonNull
  public final ViewPromptProgressButtonBinding smallBuilderCompleteImageView;

  private ViewSmallCompletePromptBinding(@NonNull LinearLayout rootView, @NonNull TextView smallCompleteTitle,
      @NonNull ViewPromptProgressButtonBinding smallBuilderCompleteImageView) {
    this.rootView = rootView;
    this.smallCompleteTitle = smallCompleteTitle;
    this.smallBuilderCompleteImageView = smallBuilderCompleteImageView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSmallCompletePromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params during inflation; the view is added by hand below
    // when asked, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.view_small_complete_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSmallCompletePromptBinding bind(@NonNull View rootView) {
    // The title is checked before the included view, so a layout missing both reports
    // smallCompleteTitle; the root must be a LinearLayout.
    TextView smallCompleteTitle = rootView.findViewById(R.id.smallCompleteTitle);
    if (smallCompleteTitle == null) {
      throw new NullPointerException("Missing required view with ID: smallCompleteTitle");
    }
    View included = rootView.findViewById(R.id.smallBuilderCompleteImageView);
    if (included == null) {
      throw new NullPointerException("Missing required view with ID: smallBuilderCompleteImageView");
    }
    // Binding the included view also requires its own promptProgressBar and FrameLayout root, so
    // failures there surface from this call.
    return new ViewSmallCompletePromptBinding((LinearLayout) rootView, smallCompleteTitle,
        ViewPromptProgressButtonBinding.bind(included));
  }
}
