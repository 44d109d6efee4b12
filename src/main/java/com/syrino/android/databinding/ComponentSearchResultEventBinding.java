// Written by hand the way view binding generates it from layout/component_search_result_event.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.syrino.android.ui.views.AsyncImageView;
import com.syrino.android.ui.views.BadgeView;
import com.syrino.android.ui.views.DateTileView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;

/**
 * Holds typed references to the views of the inflated search-result event layout. Instances come
 * only from bind, which confirms every referenced view exists before construction, so every public
 * field is non-null once an instance exists.
 */
public final class ComponentSearchResultEventBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BadgeView resultTypeBadge;

  @NonNull
  public final BadgeView liveBadge;

  @NonNull
  public final BadgeView spaceNameBadge;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView body;

  @NonNull
  public final AsyncImageView supportIcon;

  @NonNull
  public final TextView supportText;

  @NonNull
  public final AsyncImageView eventThumbnail;

  @NonNull
  public final DateTileView eventDateTile;

  /**
   * Private, so the only way to get an instance is through bind, whose lookups guarantee that each
   * argument is non-null.
   */
  private ComponentSearchResultEventBinding(@NonNull LinearLayout rootView, @NonNull BadgeView resultTypeBadge, @NonNull BadgeView liveBadge, @NonNull BadgeView spaceNameBadge, @NonNull TextView header, @NonNull TextView body, @NonNull AsyncImageView supportIcon, @NonNull TextView supportText, @NonNull AsyncImageView eventThumbnail, @NonNull DateTileView eventDateTile) {
    this.rootView = rootView;
    this.resultTypeBadge = resultTypeBadge;
    this.liveBadge = liveBadge;
    this.spaceNameBadge = spaceNameBadge;
    this.header = header;
    this.body = body;
    this.supportIcon = supportIcon;
    this.supportText = supportText;
    this.eventThumbnail = eventThumbnail;
    this.eventDateTile = eventDateTile;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ComponentSearchResultEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ComponentSearchResultEventBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // without adding the view. Attaching is done separately below, so the same root is bound
    // whether or not it is attached.
    View root = inflater.inflate(R.layout.component_search_result_event, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ComponentSearchResultEventBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, and any failed lookup breaks out of this
    // block. After the block, id therefore names the first view not found. Lookups run in field
    // order.
    missingId: {
      id = R.id.resultTypeBadge;
      // findViewById searches rootView and its descendants, and returns null when no view has that
      // ID.
      BadgeView resultTypeBadge = rootView.findViewById(id);
      if (resultTypeBadge == null) {
        break missingId;
      }

      id = R.id.liveBadge;
      BadgeView liveBadge = rootView.findViewById(id);
      if (liveBadge == null) {
        break missingId;
      }

      id = R.id.spaceNameBadge;
      BadgeView spaceNameBadge = rootView.findViewById(id);
      if (spaceNameBadge == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.body;
      TextView body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.supportIcon;
      AsyncImageView supportIcon = rootView.findViewById(id);
      if (supportIcon == null) {
        break missingId;
      }

      id = R.id.supportText;
      TextView supportText = rootView.findViewById(id);
      if (supportText == null) {
        break missingId;
      }

      id = R.id.eventThumbnail;
      AsyncImageView eventThumbnail = rootView.findViewById(id);
      if (eventThumbnail == null) {
        break missingId;
      }

      id = R.id.eventDateTile;
      DateTileView eventDateTile = rootView.findViewById(id);
      if (eventDateTile == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeed. The cast requires the layout's root to be a
      // LinearLayout; otherwise it throws ClassCastException.
      return new ComponentSearchResultEventBinding((LinearLayout) rootView, resultTypeBadge, liveBadge, spaceNameBadge, header, body, supportIcon, supportText, eventThumbnail, eventDateTile);
    }
    // Example: if supportIcon is the first view missing, id is R.id.supportIcon. The message then
    // ends with a resource name of the form package:id/supportIcon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
