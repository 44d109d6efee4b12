// Written by hand the way view binding generates it from layout/fragment_add_intro.xml.
package com.syrino.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.syrino.android.R;
import com.syrino.android.ui.views.ButtonView;
import com.syrino.android.ui.views.CustomEditText;

/**
 * Binds fragment_add_intro, whose root must be a LinearLayout, and exposes its four views with IDs
 * as final fields that are set once in the constructor.
 */
public final class FragmentAddIntroBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonView aiGeneratorButton;

  @NonNull
  public final CustomEditText introEdittext;

  @NonNull
  public final TextView introSave;

  @NonNull
  public final TextView introTitle;

  private FragmentAddIntroBinding(@NonNull LinearLayout rootView, @NonNull ButtonView aiGeneratorButton,
      @NonNull CustomEditText introEdittext, @NonNull TextView introSave, @NonNull TextView introTitle) {
    this.rootView = rootView;
    this.aiGeneratorButton = aiGeneratorButton;
    this.introEdittext = introEdittext;
    this.introSave = introSave;
    this.introTitle = introTitle;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params come from no container and the view
    // stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddIntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate hand back the LinearLayout root rather than parent; parent, when given,
    // only shapes the layout params.
    View root = inflater.inflate(R.layout.fragment_add_intro, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike findChildViewById, findViewById also matches rootView itself, so a root carrying one of
   * these IDs would be returned for it.
   */
  @NonNull
  public static FragmentAddIntroBinding bind(@NonNull View rootView) {
    // id keeps the last ID tried, so after a break it names the first view that was not found.
    int id;
    missingId: {
      id = R.id.ai_generator_button;
      ButtonView aiGeneratorButton = rootView.findViewById(id);
      if (aiGeneratorButton == null) {
        break missingId;
      }
      id = R.id.intro_edittext;
      CustomEditText introEdittext = rootView.findViewById(id);
      if (introEdittext == null) {
        break missingId;
      }
      id = R.id.intro_save;
      TextView introSave = rootView.findViewById(id);
      if (introSave == null) {
        break missingId;
      }
      id = R.id.intro_title;
      TextView introTitle = rootView.findViewById(id);
      if (introTitle == null) {
        break missingId;
      }
      // The cast runs only after all four lookups succeed, so a missing view is reported before a
      // root that is not a LinearLayout throws ClassCastException.
      return new FragmentAddIntroBinding((LinearLayout) rootView, aiGeneratorButton, introEdittext, introSave,
          introTitle);
    }
    // For example, if intro_save is missing, id holds R.id.intro_save, the message ends with its
    // resource name, and intro_title is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
