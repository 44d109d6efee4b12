// Written by hand the way view binding generates it from layout/view_large_complete_prompt.xml.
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
 * Holds the root and the two views of the large completion prompt layout; the constructor is
 * private, so instances come only from inflate or bind.
 */
public final class ViewLargeCompletePromptBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView completeTitle;

  /**
   * Binding of the included progress button layout, whose promptProgressBar is the bar inside it.
   */
  @NonNull
  public final ViewPromptProgressButtonBinding builderCompleteImageView;

  private ViewLargeCompletePromptBinding(@NonNull LinearLayout rootView, @NonNull TextView completeTitle,
      @NonNull ViewPromptProgressButtonBinding builderCompleteImageView) {
    this.rootView = rootView;
    this.completeTitle = completeTitle;
    this.builderCompleteImageView = builderCompleteImageView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLargeCompletePromptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent here only supplies layout params, and the view is added by hand below; asking to
    // attach with a null parent throws a NullPointerException at addView.
    View root = inflater.inflate(R.layout.view_large_complete_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLargeCompletePromptBinding bind(@NonNull View rootView) {
    // Each required view is looked up by id, and a missing one throws a NullPointerException
    // naming it; the root must be a LinearLayout or the cast below throws.
    TextView completeTitle = rootView.findViewById(R.id.completeTitle);
    if (completeTitle == null) {
      throw new NullPointerException("Missing required view with ID: completeTitle");
    }
    View included = rootView.findViewById(R.id.builderCompleteImageView);
    if (included == null) {
      throw new NullPointerException("Missing required view with ID: builderCompleteImageView");
    }
    return new ViewLargeCompletePromptBinding((LinearLayout) rootView, completeTitle,
        ViewPromptProgressButtonBinding.bind(included));
  }
}
