// Written by hand the way view binding generates it from layout/component_gif_picker_item.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds component_gif_picker_item: a LinearLayout root with two required ImageViews, found by the
 * errorLoadingIcon and gif_view ids.
 */
public final class ComponentGifPickerItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView errorLoadingIcon;

  @NonNull
  public final ImageView gifView;

  private ComponentGifPickerItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView errorLoadingIcon,
      @NonNull ImageView gifView) {
    this.rootView = rootView;
    this.errorLoadingIcon = errorLoadingIcon;
    this.gifView = gifView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentGifPickerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout_ attributes produce no LayoutParams until it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentGifPickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for LayoutParams; the addView below attaches, and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_gif_picker_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentGifPickerItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in field order and stop at the first miss; id is set before each, so the
      // exception names that view, e.g. the gif_view id when only errorLoadingIcon is found.
      id = R.id.errorLoadingIcon;
      ImageView errorLoadingIcon = rootView.findViewById(id);
      if (errorLoadingIcon == null) {
        break missingId;
      }

      id = R.id.gif_view;
      ImageView gifView = rootView.findViewById(id);
      if (gifView == null) {
        break missingId;
      }
      // The root is cast rather than looked up, so a root that is not a LinearLayout throws
      // ClassCastException instead of the missing-id message.
      return new ComponentGifPickerItemBinding((LinearLayout) rootView, errorLoadingIcon, gifView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
