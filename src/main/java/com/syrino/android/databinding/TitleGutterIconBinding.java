// Written by hand the way view binding generates it from layout/title_gutter_icon.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Wraps the root FrameLayout of title_gutter_icon, which has no views with IDs, so the root is the
 * only field.
 */
public final class TitleGutterIconBinding {
  @NonNull
  private final FrameLayout rootView;

  private TitleGutterIconBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGutterIconBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, no container layout params apply and the root stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGutterIconBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing false returns the FrameLayout root rather than parent, so bind gets the view it
    // expects.
    View root = inflater.inflate(R.layout.title_gutter_icon, parent, false);
    // A null parent with attachToParent set to true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGutterIconBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A rootView that is not a FrameLayout throws ClassCastException.
    return new TitleGutterIconBinding((FrameLayout) rootView);
  }
}
