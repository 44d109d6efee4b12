// Written by hand the way view binding generates it from layout/fragment_legacy_tabbed_parent.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.NoSwipeViewPager;

/**
 * Binds fragment_legacy_tabbed_parent, whose root must be a LinearLayout, and exposes its badge
 * and its pager.
 */
public final class FragmentLegacyTabbedParentBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeView basicFilterBadge;

  @NonNull
  public final NoSwipeViewPager noSwipeTabPager;

  private FragmentLegacyTabbedParentBinding(@NonNull LinearLayout rootView, @NonNull BadgeView basicFilterBadge,
      @NonNull NoSwipeViewPager noSwipeTabPager) {
    this.rootView = rootView;
    this.basicFilterBadge = basicFilterBadge;
    this.noSwipeTabPager = noSwipeTabPager;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLegacyTabbedParentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so no layout params come from a container and the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLegacyTabbedParentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the layout root itself, which bind casts; parent, if present, only
    // supplies the layout params.
    View root = inflater.inflate(R.layout.fragment_legacy_tabbed_parent, parent, false);
    // When attachToParent is true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLegacyTabbedParentBinding bind(@NonNull View rootView) {
    // Both lookups run before either result is checked, and findViewById also matches rootView
    // itself.
    BadgeView basicFilterBadge = rootView.findViewById(R.id.basic_filter_badge);
    NoSwipeViewPager noSwipeTabPager = rootView.findViewById(R.id.no_swipe_tab_pager);
    // A missing view of either kind leads to the same message, which names the layout but not the
    // ID; no resource name lookup runs here.
    if (basicFilterBadge == null || noSwipeTabPager == null) {
      throw new NullPointerException("Missing required view in fragment_legacy_tabbed_parent");
    }
    // Throws ClassCastException if rootView is not a LinearLayout, and only after both views were
    // found.
    return new FragmentLegacyTabbedParentBinding((LinearLayout) rootView, basicFilterBadge, noSwipeTabPager);
  }
}
