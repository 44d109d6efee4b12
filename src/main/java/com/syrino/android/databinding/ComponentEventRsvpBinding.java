// Written by hand the way view binding generates it from layout/component_event_rsvp.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.syrino.android.ui.views.ButtonView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds a LinearLayout root to three required ButtonView children, and bind returns only when all
 * three are found.
 */
public final class ComponentEventRsvpBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView rsvpYesButton;

  @NonNull
  public final ButtonView rsvpMaybeButton;

  @NonNull
  public final ButtonView rsvpNoButton;

  private ComponentEventRsvpBinding(@NonNull LinearLayout rootView, @NonNull ButtonView rsvpYesButton, @NonNull ButtonView rsvpMaybeButton, @NonNull ButtonView rsvpNoButton) {
    this.rootView = rootView;
    this.rsvpYesButton = rsvpYesButton;
    this.rsvpMaybeButton = rsvpMaybeButton;
    this.rsvpNoButton = rsvpNoButton;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentEventRsvpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-built layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentEventRsvpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params; false keeps root as the inflated layout, and attaching
    // follows separately.
    View root = inflater.inflate(R.layout.component_event_rsvp, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentEventRsvpBinding bind(@NonNull View rootView) {
    // id records each ID just before its lookup, so a break leaves it naming the first button not
    // found.
    int id;
    missingId: {
      id = R.id.rsvp_yes_button;
      ButtonView rsvpYesButton = rootView.findViewById(id);
      if (rsvpYesButton == null) {
        break missingId;
      }

      id = R.id.rsvp_maybe_button;
      ButtonView rsvpMaybeButton = rootView.findViewById(id);
      if (rsvpMaybeButton == null) {
        break missingId;
      }

      id = R.id.rsvp_no_button;
      ButtonView rsvpNoButton = rootView.findViewById(id);
      if (rsvpNoButton == null) {
        break missingId;
      }

      // Reached only with all three buttons found; the cast requires a LinearLayout root.
      return new ComponentEventRsvpBinding((LinearLayout) rootView, rsvpYesButton, rsvpMaybeButton, rsvpNoButton);
    }
    // With rsvp_no_button missing, for example, the first two lookups succeed, id equals
    // R.id.rsvp_no_button, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
