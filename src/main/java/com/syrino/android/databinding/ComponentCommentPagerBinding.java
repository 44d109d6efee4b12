// Written by hand the way view binding generates it from layout/component_comment_pager.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.SpinnerView;

/**
 * Binds a RelativeLayout root to four required descendants, two of them CustomTextView and one a
 * SpinnerView; a missing one makes bind throw instead of returning a partial binding.
 */
public final class ComponentCommentPagerBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout pagerLayout;

  @NonNull
  public final CustomTextView pagerText;

  @NonNull
  public final CustomTextView pagerBadge;

  @NonNull
  public final SpinnerView pagerSpinner;

  private ComponentCommentPagerBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout pagerLayout, @NonNull CustomTextView pagerText, @NonNull CustomTextView pagerBadge, @NonNull SpinnerView pagerSpinner) {
    this.rootView = rootView;
    this.pagerLayout = pagerLayout;
    this.pagerText = pagerText;
    this.pagerBadge = pagerBadge;
    this.pagerSpinner = pagerSpinner;
  }

  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentCommentPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentCommentPagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params; attaching happens in the next step, so the returned view
    // is the inflated root.
    View root = inflater.inflate(R.layout.component_comment_pager, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentCommentPagerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // id is reassigned before every lookup, so the failure path below can name whichever view
      // ended the chain.
      id = R.id.pagerLayout;
      LinearLayout pagerLayout = rootView.findViewById(id);
      if (pagerLayout == null) {
        break missingId;
      }

      id = R.id.pagerText;
      // The assignment casts the found view to CustomTextView; a view with this ID but another
      // type throws ClassCastException rather than taking the missing-ID path.
      CustomTextView pagerText = rootView.findViewById(id);
      if (pagerText == null) {
        break missingId;
      }

      id = R.id.pagerBadge;
      CustomTextView pagerBadge = rootView.findViewById(id);
      if (pagerBadge == null) {
        break missingId;
      }

      id = R.id.pagerSpinner;
      SpinnerView pagerSpinner = rootView.findViewById(id);
      if (pagerSpinner == null) {
        break missingId;
      }

      // Reached only when all four lookups returned a view.
      return new ComponentCommentPagerBinding((RelativeLayout) rootView, pagerLayout, pagerText, pagerBadge, pagerSpinner);
    }
    // If pagerBadge is absent, for example, id equals R.id.pagerBadge here and the message ends
    // with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
