// Written by hand the way view binding generates it from layout/component_collapsible_container.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;

/**
 * Binds five views of component_collapsible_container under a FrameLayout root: a header
 * LinearLayout, two CustomTextViews for title and summary, a chevron ImageView and an expanded
 * LinearLayout. bind looks them up in that order and stops at the first one absent, so a binding
 * is only built when all five exist. The fields are final references into that one inflated tree.
 */
public final class ComponentCollapsibleContainerBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout collapsibleHeader;

  @NonNull
  public final CustomTextView collapsibleTitle;

  @NonNull
  public final CustomTextView collapsibleSummary;

  @NonNull
  public final ImageView collapsibleChevron;

  @NonNull
  public final LinearLayout expandedContainer;

  /**
   * Private, so it is reachable only from bind, which passes each view after its null check.
   */
  private ComponentCollapsibleContainerBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout collapsibleHeader, @NonNull CustomTextView collapsibleTitle,
      @NonNull CustomTextView collapsibleSummary, @NonNull ImageView collapsibleChevron,
      @NonNull LinearLayout expandedContainer) {
    this.rootView = rootView;
    this.collapsibleHeader = collapsibleHeader;
    this.collapsibleTitle = collapsibleTitle;
    this.collapsibleSummary = collapsibleSummary;
    this.collapsibleChevron = collapsibleChevron;
    this.expandedContainer = expandedContainer;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCollapsibleContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.component_collapsible_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCollapsibleContainerBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so that after a break the code below the block can
    // name the missing view.
    int id;
    missingId: {
      id = R.id.collapsible_header;
      // findChildViewById searches the root's children rather than the root itself, so a root
      // carrying this ID would not satisfy the lookup.
      LinearLayout collapsibleHeader = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleHeader == null) {
        break missingId;
      }
      id = R.id.collapsible_title;
      CustomTextView collapsibleTitle = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleTitle == null) {
        break missingId;
      }
      id = R.id.collapsible_summary;
      CustomTextView collapsibleSummary = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleSummary == null) {
        break missingId;
      }
      id = R.id.collapsible_chevron;
      ImageView collapsibleChevron = ViewBindings.findChildViewById(rootView, id);
      if (collapsibleChevron == null) {
        break missingId;
      }
      id = R.id.expanded_container;
      LinearLayout expandedContainer = ViewBindings.findChildViewById(rootView, id);
      if (expandedContainer == null) {
        break missingId;
      }
      // Reached only after all five lookups returned non-null. The root cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new ComponentCollapsibleContainerBinding((FrameLayout) rootView, collapsibleHeader,
          collapsibleTitle, collapsibleSummary, collapsibleChevron, expandedContainer);
    }
    // Example: if header, title and summary are found but no chevron, the block breaks with id set
    // to R.id.collapsible_chevron. The message then ends with that ID's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
