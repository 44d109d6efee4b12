// Written by hand the way view binding generates it from layout/view_image_dialog.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.SpinnerView;

/**
 * Binds view_image_dialog, whose root must be a FrameLayout, and exposes the image, the spinner
 * and the two icon buttons as final fields set once in the constructor.
 */
public final class ViewImageDialogBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView fullImageView;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final IconView backButton;

  @NonNull
  public final IconView moreButton;

  private ViewImageDialogBinding(@NonNull FrameLayout rootView, @NonNull AsyncImageView fullImageView, @NonNull SpinnerView spinner, @NonNull IconView backButton, @NonNull IconView moreButton) {
    this.rootView = rootView;
    this.fullImageView = fullImageView;
    this.spinner = spinner;
    this.backButton = backButton;
    this.moreButton = moreButton;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params come from no container and it is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewImageDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false keeps the returned view as the FrameLayout root instead of parent; parent, if
    // non-null, only supplies the layout params.
    View root = inflater.inflate(R.layout.view_image_dialog, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewImageDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup assigns id first, so a break leaves id naming the first view that was not found;
    // findViewById also matches rootView itself.
    missingId: {
      id = R.id.fullImageView;
      AsyncImageView fullImageView = rootView.findViewById(id);
      if (fullImageView == null) {
        break missingId;
      }

      id = R.id.spinner;
      SpinnerView spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }

      // backButton and moreButton share the type IconView, so only their distinct IDs tell them
      // apart.
      id = R.id.backButton;
      IconView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      IconView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      // The cast runs only once all four views were found, so a missing view is reported before a
      // root that is not a FrameLayout throws ClassCastException.
      return new ViewImageDialogBinding((FrameLayout) rootView, fullImageView, spinner, backButton, moreButton);
    }
    // For example, if spinner is missing, id holds R.id.spinner, the message ends with its full
    // resource name, and the two buttons are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
