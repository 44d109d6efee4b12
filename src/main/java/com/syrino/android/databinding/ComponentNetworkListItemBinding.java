// Written by hand the way view binding generates it from layout/component_network_list_item.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncShapeableImageView;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Binds the LinearLayout root of component_network_list_item and four required children: an
 * AsyncShapeableImageView, a CustomTextView, a FrameLayout and an ImageView.
 */
public final class ComponentNetworkListItemBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncShapeableImageView networkIcon;

  @NonNull
  public final CustomTextView networkTextview;

  /**
   * Typed as FrameLayout, so the view under actionLayout must be one, or bind throws
   * ClassCastException.
   */
  @NonNull
  public final FrameLayout actionLayout;

  @NonNull
  public final ImageView actionIcon;

  private ComponentNetworkListItemBinding(@NonNull LinearLayout rootView, @NonNull AsyncShapeableImageView networkIcon, @NonNull CustomTextView networkTextview, @NonNull FrameLayout actionLayout, @NonNull ImageView actionIcon) {
    this.rootView = rootView;
    this.networkIcon = networkIcon;
    this.networkTextview = networkTextview;
    this.actionLayout = actionLayout;
    this.actionIcon = actionIcon;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentNetworkListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentNetworkListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot stays false so the returned view is the root this binding wraps, not the
    // parent.
    View root = inflater.inflate(R.layout.component_network_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentNetworkListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Labeled block: each failed lookup breaks to the error code after it, while full success
    // returns from inside, so the throw runs only on a miss.
    missingId: {
      // id is assigned before each lookup, so when the block is left early it still holds the
      // first id whose lookup returned null.
      id = R.id.networkIcon;
      // rootView.findViewById also matches rootView itself, and the generic result is cast on
      // assignment.
      AsyncShapeableImageView networkIcon = rootView.findViewById(id);
      if (networkIcon == null) {
        break missingId;
      }

      id = R.id.networkTextview;
      CustomTextView networkTextview = rootView.findViewById(id);
      if (networkTextview == null) {
        break missingId;
      }

      id = R.id.actionLayout;
      FrameLayout actionLayout = rootView.findViewById(id);
      if (actionLayout == null) {
        break missingId;
      }

      id = R.id.actionIcon;
      ImageView actionIcon = rootView.findViewById(id);
      if (actionIcon == null) {
        break missingId;
      }

      return new ComponentNetworkListItemBinding((LinearLayout) rootView, networkIcon, networkTextview, actionLayout, actionIcon);
    }
    // Example: if networkIcon and networkTextview are found but actionLayout is absent, id stays
    // at R.id.actionLayout, which getResourceName turns into a package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
