// Written by hand the way view binding generates it from layout/component_menu_item.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;
import com.syrino.android.ui.views.AsyncShapeableImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.CoachmarkView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.IconView;
import com.syrino.android.ui.views.IndicatorView;
import com.syrino.android.ui.views.SpinnerView;

/**
 * Binds the FrameLayout root of component_menu_item and eleven required child views; bind fails
 * unless every one is found, so each public field is non-null once an instance exists.
 */
public final class ComponentMenuItemBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomTextView title;

  @NonNull
  public final AsyncShapeableImageView leftAvatar;

  @NonNull
  public final IconView leftIcon;

  @NonNull
  public final IndicatorView leftIndicator;

  @NonNull
  public final IndicatorView rightIndicator;

  @NonNull
  public final BadgeView rightBadge;

  /**
   * Typed as plain View, so a view of any type under right_badge_click_grabber matches; the same
   * holds for selectionBar and fadeOut.
   */
  @NonNull
  public final View rightBadgeClickGrabber;

  @NonNull
  public final SpinnerView spinner;

  @NonNull
  public final CoachmarkView coachmark;

  @NonNull
  public final View selectionBar;

  @NonNull
  public final View fadeOut;

  /**
   * Private; bind resolves all eleven children first and then passes them in, so a binding is
   * never partly filled.
   */
  private ComponentMenuItemBinding(@NonNull FrameLayout rootView, @NonNull CustomTextView title, @NonNull AsyncShapeableImageView leftAvatar, @NonNull IconView leftIcon, @NonNull IndicatorView leftIndicator, @NonNull IndicatorView rightIndicator, @NonNull BadgeView rightBadge, @NonNull View rightBadgeClickGrabber, @NonNull SpinnerView spinner, @NonNull CoachmarkView coachmark, @NonNull View selectionBar, @NonNull View fadeOut) {
    this.rootView = rootView;
    this.title = title;
    this.leftAvatar = leftAvatar;
    this.leftIcon = leftIcon;
    this.leftIndicator = leftIndicator;
    this.rightIndicator = rightIndicator;
    this.rightBadge = rightBadge;
    this.rightBadgeClickGrabber = rightBadgeClickGrabber;
    this.spinner = spinner;
    this.coachmark = coachmark;
    this.selectionBar = selectionBar;
    this.fadeOut = fadeOut;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload that produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentMenuItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the result the inflated root; with true, inflate would return the
    // parent, and bind would look for children in the wrong view.
    View root = inflater.inflate(R.layout.component_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentMenuItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup and read only on failure, so it names the first missing child;
    // lookups run in field order, starting with title.
    int id = R.id.title;
    // Every failed lookup breaks out of this labeled block to the shared error code after it;
    // success returns from inside, so that code runs only on a miss.
    missingId: {
      // ViewBindings.findChildViewById searches the children of rootView, not rootView itself, and
      // the result is cast to CustomTextView on assignment, so a different type under this id
      // throws ClassCastException.
      CustomTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }
      id = R.id.left_avatar;
      AsyncShapeableImageView leftAvatar = ViewBindings.findChildViewById(rootView, id);
      if (leftAvatar == null) {
        break missingId;
      }
      id = R.id.left_icon;
      IconView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }
      id = R.id.left_indicator;
      IndicatorView leftIndicator = ViewBindings.findChildViewById(rootView, id);
      if (leftIndicator == null) {
        break missingId;
      }
      id = R.id.right_indicator;
      IndicatorView rightIndicator = ViewBindings.findChildViewById(rootView, id);
      if (rightIndicator == null) {
        break missingId;
      }
      id = R.id.right_badge;
      BadgeView rightBadge = ViewBindings.findChildViewById(rootView, id);
      if (rightBadge == null) {
        break missingId;
      }
      id = R.id.right_badge_click_grabber;
      View rightBadgeClickGrabber = ViewBindings.findChildViewById(rootView, id);
      if (rightBadgeClickGrabber == null) {
        break missingId;
      }
      id = R.id.spinner;
      SpinnerView spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      id = R.id.coachmark;
      CoachmarkView coachmark = ViewBindings.findChildViewById(rootView, id);
      if (coachmark == null) {
        break missingId;
      }
      id = R.id.selection_bar;
      View selectionBar = ViewBindings.findChildViewById(rootView, id);
      if (selectionBar == null) {
        break missingId;
      }
      id = R.id.fade_out;
      View fadeOut = ViewBindings.findChildViewById(rootView, id);
      if (fadeOut == null) {
        break missingId;
      }
      // The cast assumes the layout root is a FrameLayout.
      return new ComponentMenuItemBinding((FrameLayout) rootView, title, leftAvatar, leftIcon, leftIndicator, rightIndicator, rightBadge, rightBadgeClickGrabber, spinner, coachmark, selectionBar, fadeOut);
    }
    // Example: if every view through spinner is found but coachmark is absent, id is
    // R.id.coachmark, and the message carries its full package:type/entry resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
