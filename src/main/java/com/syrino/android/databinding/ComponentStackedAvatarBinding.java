// Written by hand the way view binding generates it from layout/component_stacked_avatar.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.syrino.android.ui.views.PrefixedStackedAvatarView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds component_stacked_avatar: a LinearLayout root plus the required stackedAvatar child, both
 * found once in bind().
 */
public final class ComponentStackedAvatarBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Never null once built, since bind() refuses to construct the binding without it.
   */
  @NonNull
  public final PrefixedStackedAvatarView stackedAvatar;

  private ComponentStackedAvatarBinding(@NonNull LinearLayout rootView, @NonNull PrefixedStackedAvatarView stackedAvatar) {
    this.rootView = rootView;
    this.stackedAvatar = stackedAvatar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentStackedAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentStackedAvatarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the parent, if any, only resolves layout parameters; adding happens
    // below.
    View root = inflater.inflate(R.layout.component_stacked_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentStackedAvatarBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that, on failure, it still names the view that was not
    // found.
    int id;
    missingId: {
      id = R.id.stackedAvatar;
      PrefixedStackedAvatarView stackedAvatar = rootView.findViewById(id);
      if (stackedAvatar == null) {
        // Leaves the labeled block, skipping the return and reaching the throw.
        break missingId;
      }

      // Fails with ClassCastException if the root is not a LinearLayout.
      return new ComponentStackedAvatarBinding((LinearLayout) rootView, stackedAvatar);
    }
    // Turns the ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
