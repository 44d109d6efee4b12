// Written by hand the way view binding generates it from layout/component_avatar_detail.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.SpinnerView;

/**
 * Binds the component_avatar_detail layout: its root LinearLayout, the description text, the
 * spinner and the invite button. Both inflate overloads end in bind, which looks each child up by
 * id and throws naming the first one it cannot find.
 */
public final class ComponentAvatarDetailBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView avatarDescription;

  @NonNull
  public final SpinnerView spinnerView;

  @NonNull
  public final ButtonView inviteButton;

  private ComponentAvatarDetailBinding(@NonNull LinearLayout rootView, @NonNull TextView avatarDescription, @NonNull SpinnerView spinnerView, @NonNull ButtonView inviteButton) {
    this.rootView = rootView;
    this.avatarDescription = avatarDescription;
    this.spinnerView = spinnerView;
    this.inviteButton = inviteButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentAvatarDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentAvatarDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only for layout params; attaching is left to addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.component_avatar_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentAvatarDetailBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks out of this block with id set to that view's id, which the message
    // below then names; lookups run in the order description, spinner, invite button.
    missingId: {
      id = R.id.avatarDescription;
      // findViewById checks the root itself as well as its descendants.
      TextView avatarDescription = rootView.findViewById(id);
      if (avatarDescription == null) {
        break missingId;
      }
      id = R.id.spinnerView;
      SpinnerView spinnerView = rootView.findViewById(id);
      if (spinnerView == null) {
        break missingId;
      }
      id = R.id.inviteButton;
      ButtonView inviteButton = rootView.findViewById(id);
      if (inviteButton == null) {
        break missingId;
      }
      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new ComponentAvatarDetailBinding((LinearLayout) rootView, avatarDescription, spinnerView, inviteButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
