// Written by hand the way view binding generates it from layout/embedded_poll_link_view_layout.xml (a <merge> layout).
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.poll.PollLinkBackgroundView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.ButtonView;

/**
 * Holds the five views of a merge layout; the container they were merged into stands in as the
 * root, since the layout has no root element of its own.
 */
public final class EmbeddedPollLinkViewLayoutBinding {
  /**
   * The parent container passed to inflate or bind, which holds the merged views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final PollLinkBackgroundView linkBackground;

  @NonNull
  public final BadgeView linkBadge;

  @NonNull
  public final ButtonView linkButton;

  @NonNull
  public final TextView linkQuestion;

  @NonNull
  public final ImageView linkRemoveButton;

  private EmbeddedPollLinkViewLayoutBinding(@NonNull View rootView, @NonNull PollLinkBackgroundView linkBackground, @NonNull BadgeView linkBadge, @NonNull ButtonView linkButton, @NonNull TextView linkQuestion, @NonNull ImageView linkRemoveButton) {
    this.rootView = rootView;
    this.linkBackground = linkBackground;
    this.linkBadge = linkBadge;
    this.linkButton = linkButton;
    this.linkQuestion = linkQuestion;
    this.linkRemoveButton = linkRemoveButton;
  }

  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * A merge layout needs a container to inflate into, so parent is mandatory and a null parent
   * throws before inflation.
   */
  @NonNull
  public static EmbeddedPollLinkViewLayoutBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches because parent is non-null, merging the children directly
    // into parent, and bind then looks for them there.
    inflater.inflate(R.layout.embedded_poll_link_view_layout, parent);
    return bind(parent);
  }

  /**
   * Each ID is checked in order; on the first miss the block is left, so id names exactly that
   * missing view.
   */
  @NonNull
  public static EmbeddedPollLinkViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.link_background;
      // The search covers the children of rootView and their descendants, never rootView itself,
      // and returns null when rootView has no children.
      PollLinkBackgroundView linkBackground = ViewBindings.findChildViewById(rootView, id);
      if (linkBackground == null) {
        break missingId;
      }
      id = R.id.link_badge;
      BadgeView linkBadge = ViewBindings.findChildViewById(rootView, id);
      if (linkBadge == null) {
        break missingId;
      }
      id = R.id.link_button;
      ButtonView linkButton = ViewBindings.findChildViewById(rootView, id);
      if (linkButton == null) {
        break missingId;
      }
      id = R.id.link_question;
      TextView linkQuestion = ViewBindings.findChildViewById(rootView, id);
      if (linkQuestion == null) {
        break missingId;
      }
      id = R.id.link_remove_button;
      ImageView linkRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (linkRemoveButton == null) {
        break missingId;
      }
      return new EmbeddedPollLinkViewLayoutBinding(rootView, linkBackground, linkBadge, linkButton, linkQuestion, linkRemoveButton);
    }
    // Example: if link_question is missing, the three IDs before it were found and id holds
    // R.id.link_question, so the exception message ends with that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
