// Written by hand the way view binding generates it from layout/component_bundle_card.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.material.imageview.ShapeableImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.PrefixedStackedAvatarView;
import com.syrino.android.ui.views.PriceView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Holds direct references to the views of the component_bundle_card layout, so callers reach the
 * header, image, avatars, text, price, buttons and badge without doing their own lookups.
 * Instances come only from bind, which both inflate overloads reach after inflating. bind resolves
 * all nine child views in a fixed order and fails on the first one that is absent.
 */
public final class ComponentBundleCardBinding {
  /**
   * Root of the inflated tree. It is private and exposed through getRoot, and it is typed as
   * LinearLayout because bind casts the passed view to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout headerContainer;

  @NonNull
  public final ShapeableImageView image;

  @NonNull
  public final PrefixedStackedAvatarView avatars;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView salesPitch;

  @NonNull
  public final PriceView price;

  @NonNull
  public final ButtonView moreDetailsButton;

  @NonNull
  public final ButtonView actionButton;

  @NonNull
  public final BadgeView purchasedBadge;

  /**
   * Private, so a binding can only be built by bind, which passes only views it found non-null.
   */
  private ComponentBundleCardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout headerContainer, @NonNull ShapeableImageView image, @NonNull PrefixedStackedAvatarView avatars, @NonNull TextView title, @NonNull TextView salesPitch, @NonNull PriceView price, @NonNull ButtonView moreDetailsButton, @NonNull ButtonView actionButton, @NonNull BadgeView purchasedBadge) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.image = image;
    this.avatars = avatars;
    this.title = title;
    this.salesPitch = salesPitch;
    this.price = price;
    this.moreDetailsButton = moreDetailsButton;
    this.actionButton = actionButton;
    this.purchasedBadge = purchasedBadge;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentBundleCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentBundleCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout params for the
    // root. Attaching, if asked, happens next through addView, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.component_bundle_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentBundleCardBinding bind(@NonNull View rootView) {
    // Records the ID being looked up. When a lookup fails, the block is left with id still set to
    // that ID, which the code after the block reports.
    int id;
    missingId: {
      id = R.id.header_container;
      FrameLayout headerContainer = rootView.findViewById(id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.image;
      ShapeableImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.avatars;
      PrefixedStackedAvatarView avatars = rootView.findViewById(id);
      if (avatars == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.sales_pitch;
      TextView salesPitch = rootView.findViewById(id);
      if (salesPitch == null) {
        break missingId;
      }

      id = R.id.price;
      PriceView price = rootView.findViewById(id);
      if (price == null) {
        break missingId;
      }

      id = R.id.more_details_button;
      ButtonView moreDetailsButton = rootView.findViewById(id);
      if (moreDetailsButton == null) {
        break missingId;
      }

      id = R.id.action_button;
      ButtonView actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.purchased_badge;
      BadgeView purchasedBadge = rootView.findViewById(id);
      if (purchasedBadge == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have succeeded.
      return new ComponentBundleCardBinding((LinearLayout) rootView, headerContainer, image, avatars, title, salesPitch, price, moreDetailsButton, actionButton, purchasedBadge);
    }
    // Example: if the price view is absent, the first five lookups succeed and the block breaks
    // with id equal to R.id.price. The exception then names that ID in its package:type/entry
    // form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
