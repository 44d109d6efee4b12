// Written by hand the way view binding generates it from layout/component_image.xml.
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

/**
 * Binds component_image: a FrameLayout root holding a required AsyncImageView and IconView, found
 * by the image and icon ids.
 */
public final class ComponentImageBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final IconView icon;

  private ComponentImageBinding(@NonNull FrameLayout rootView, @NonNull AsyncImageView image, @NonNull IconView icon) {
    this.rootView = rootView;
    this.image = image;
    this.icon = icon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root stays detached and gets no LayoutParams from its XML layout_
    // attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only shapes LayoutParams; addView below attaches, and needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.component_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // image is looked up before icon and id is set before each, so if both are absent the
      // message names only the image id.
      id = R.id.image;
      AsyncImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.icon;
      IconView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      // Reached only after both lookups succeed; a root that is not a FrameLayout then throws
      // ClassCastException.
      return new ComponentImageBinding((FrameLayout) rootView, image, icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
