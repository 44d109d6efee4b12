// Written by hand the way view binding generates it from layout/component_poll_link_attachment.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBindings;
import com.syrino.android.R;
import com.syrino.android.features.media.attachments.link.poll.PollLinkAttachmentDefaultView;

/**
 * Binds the FrameLayout root of component_poll_link_attachment and one required child, a
 * PollLinkAttachmentDefaultView under embedded_link_view.
 */
public final class ComponentPollLinkAttachmentBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Non-null whenever a binding exists, because bind throws instead of constructing a binding
   * without it.
   */
  @NonNull
  public final PollLinkAttachmentDefaultView embeddedLinkView;

  private ComponentPollLinkAttachmentBinding(@NonNull FrameLayout rootView, @NonNull PollLinkAttachmentDefaultView embeddedLinkView) {
    this.rootView = rootView;
    this.embeddedLinkView = embeddedLinkView;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentPollLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentPollLinkAttachmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot false keeps the returned view the root, so bind searches the right view even
    // when attaching.
    View root = inflater.inflate(R.layout.component_poll_link_attachment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentPollLinkAttachmentBinding bind(@NonNull View rootView) {
    int id = R.id.embedded_link_view;
    // findChildViewById searches the children of rootView, not rootView itself, and the result is
    // cast on assignment, so a different view type under this id throws ClassCastException.
    PollLinkAttachmentDefaultView embeddedLinkView = ViewBindings.findChildViewById(rootView, id);
    if (embeddedLinkView == null) {
      // With a single child there is no labeled block; the miss is reported right here, using the
      // full resource name of embedded_link_view.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ComponentPollLinkAttachmentBinding((FrameLayout) rootView, embeddedLinkView);
  }
}
