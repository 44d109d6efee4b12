// Written by hand the way view binding generates it from layout/component_composer_toolbar_option_menu.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Binds a FrameLayout root to a single ViewAnimator found under menu_view_animator and exposed as
 * menuViewAnimator; bind throws a NullPointerException naming that ID when it is absent.
 */
public final class ComponentComposerToolbarOptionMenuBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewAnimator menuViewAnimator;

  private ComponentComposerToolbarOptionMenuBinding(@NonNull FrameLayout rootView,
      @NonNull ViewAnimator menuViewAnimator) {
    this.rootView = rootView;
    this.menuViewAnimator = menuViewAnimator;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentComposerToolbarOptionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-built layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentComposerToolbarOptionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed so layout params can be built; attaching happens below, and a true
    // attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.component_composer_toolbar_option_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentComposerToolbarOptionMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Even with one lookup, id is set first, so the failure path works the same way as in the
      // multi-view bindings.
      id = R.id.menu_view_animator;
      ViewAnimator menuViewAnimator = rootView.findViewById(id);
      if (menuViewAnimator == null) {
        break missingId;
      }
      // The root must be a FrameLayout, or the cast throws ClassCastException.
      return new ComponentComposerToolbarOptionMenuBinding((FrameLayout) rootView, menuViewAnimator);
    }
    // Turns the stored id into its full resource name for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
