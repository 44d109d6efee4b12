// Written by hand the way view binding generates it from layout/component_space_header.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.features.live.views.ui.LiveVideoAvatarView;
import com.syrino.android.ui.views.CustomTextView;
import com.syrino.android.ui.views.PrefixedStackedAvatarView;

/**
 * Holds typed references to the ten child views of the space header layout, along with its root
 * LinearLayout. bind constructs an instance only after finding every one of these views, so no
 * public field is null.
 */
public final class ComponentSpaceHeaderBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout brandBannerLayout;

  @NonNull
  public final ImageView brandBanner;

  @NonNull
  public final LinearLayout headerAvatars;

  @NonNull
  public final LinearLayout headerAvatarsLayout;

  @NonNull
  public final CustomTextView headerTitle;

  @NonNull
  public final LiveVideoAvatarView liveVideo;

  @NonNull
  public final TextView liveSpaceJoin;

  @NonNull
  public final PrefixedStackedAvatarView liveSpaceViewers;

  @NonNull
  public final LinearLayout visibilityDisclaimerLayout;

  @NonNull
  public final CustomTextView visibilityDisclaimer;

  /**
   * Private, so instances exist only after bind has found each argument.
   */
  private ComponentSpaceHeaderBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout brandBannerLayout, @NonNull ImageView brandBanner, @NonNull LinearLayout headerAvatars, @NonNull LinearLayout headerAvatarsLayout, @NonNull CustomTextView headerTitle, @NonNull LiveVideoAvatarView liveVideo, @NonNull TextView liveSpaceJoin, @NonNull PrefixedStackedAvatarView liveSpaceViewers, @NonNull LinearLayout visibilityDisclaimerLayout, @NonNull CustomTextView visibilityDisclaimer) {
    this.rootView = rootView;
    this.brandBannerLayout = brandBannerLayout;
    this.brandBanner = brandBanner;
    this.headerAvatars = headerAvatars;
    this.headerAvatarsLayout = headerAvatarsLayout;
    this.headerTitle = headerTitle;
    this.liveVideo = liveVideo;
    this.liveSpaceJoin = liveSpaceJoin;
    this.liveSpaceViewers = liveSpaceViewers;
    this.visibilityDisclaimerLayout = visibilityDisclaimerLayout;
    this.visibilityDisclaimer = visibilityDisclaimer;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSpaceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, returning a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSpaceHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater derive layout params from parent
    // without adding the view. Attachment happens only in addView below.
    View root = inflater.inflate(R.layout.component_space_header, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSpaceHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its ID in id, and a null result breaks out of this block. After
    // the block, id identifies the first view that could not be found.
    missingId: {
      id = R.id.brandBannerLayout;
      // findViewById searches rootView and all its descendants, returning null when no view
      // carries the ID.
      FrameLayout brandBannerLayout = rootView.findViewById(id);
      if (brandBannerLayout == null) {
        break missingId;
      }
      // Lookups run in field order, so a missing view is reported ahead of any missing view
      // searched after it.
      id = R.id.brandBanner;
      ImageView brandBanner = rootView.findViewById(id);
      if (brandBanner == null) {
        break missingId;
      }
      id = R.id.headerAvatars;
      LinearLayout headerAvatars = rootView.findViewById(id);
      if (headerAvatars == null) {
        break missingId;
      }
      id = R.id.headerAvatarsLayout;
      LinearLayout headerAvatarsLayout = rootView.findViewById(id);
      if (headerAvatarsLayout == null) {
        break missingId;
      }
      id = R.id.headerTitle;
      CustomTextView headerTitle = rootView.findViewById(id);
      if (headerTitle == null) {
        break missingId;
      }
      id = R.id.liveVideo;
      LiveVideoAvatarView liveVideo = rootView.findViewById(id);
      if (liveVideo == null) {
        break missingId;
      }
      id = R.id.liveSpaceJoin;
      TextView liveSpaceJoin = rootView.findViewById(id);
      if (liveSpaceJoin == null) {
        break missingId;
      }
      id = R.id.liveSpaceViewers;
      PrefixedStackedAvatarView liveSpaceViewers = rootView.findViewById(id);
      if (liveSpaceViewers == null) {
        break missingId;
      }
      id = R.id.visibilityDisclaimerLayout;
      LinearLayout visibilityDisclaimerLayout = rootView.findViewById(id);
      if (visibilityDisclaimerLayout == null) {
        break missingId;
      }
      id = R.id.visibilityDisclaimer;
      CustomTextView visibilityDisclaimer = rootView.findViewById(id);
      if (visibilityDisclaimer == null) {
        break missingId;
      }
      // Reached only when all ten lookups succeed. The cast requires the layout root to be a
      // LinearLayout and throws ClassCastException otherwise.
      return new ComponentSpaceHeaderBinding((LinearLayout) rootView, brandBannerLayout, brandBanner, headerAvatars, headerAvatarsLayout, headerTitle, liveVideo, liveSpaceJoin, liveSpaceViewers, visibilityDisclaimerLayout, visibilityDisclaimer);
    }
    // Example: if headerAvatars is absent but brandBannerLayout and brandBanner are found, id is
    // R.id.headerAvatars. The message then ends with a resource name of the form
    // package:id/headerAvatars.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here means the layout and this class disagree on the view IDs, so callers get an
    // exception naming the view rather than a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
