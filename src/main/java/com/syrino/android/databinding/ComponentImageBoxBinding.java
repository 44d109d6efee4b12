// Written by hand the way view binding generates it from layout/component_image_box.xml.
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
 * Binds component_image_box: a FrameLayout root with a required AsyncImageView and IconView, found
 * by the image and playIcon ids.
 */
public final class ComponentImageBoxBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AsyncImageView image;

  @NonNull
  public final IconView playIcon;

  private ComponentImageBoxBinding(@NonNull FrameLayout rootView, @NonNull AsyncImageView image, @NonNull IconView playIcon) {
    this.rootView = rootView;
    this.image = image;
    this.playIcon = playIcon;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentImageBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached; a null parent means the root's XML layout_ attributes give no
    // LayoutParams until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentImageBoxBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate return the root rather than parent, and parent is used only for
    // LayoutParams; addView attaches and needs a non-null parent.
    View root = inflater.inflate(R.layout.component_image_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentImageBoxBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.image;
      AsyncImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      // id now moves to playIcon, so if image was found but playIcon is missing, the exception
      // below names the playIcon id.
      id = R.id.playIcon;
      IconView playIcon = rootView.findViewById(id);
      if (playIcon == null) {
        break missingId;
      }

      // The cast happens only after both views are found; a root that is not a FrameLayout then
      // throws ClassCastException rather than the missing-id NPE.
      return new ComponentImageBoxBinding((FrameLayout) rootView, image, playIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
