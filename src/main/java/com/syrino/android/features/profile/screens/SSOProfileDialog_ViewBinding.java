/*
 * ButterKnife binding for SSOProfileDialog. The constructor looks up the web view, the header
 * progress bar and the cancel button in the source view. It assigns the first two to the dialog's
 * fields and puts a CancelClickListener on the button. unbind clears each of these again.
 */
package com.syrino.android.features.profile.screens;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.syrino.android.R;

import handlers.CancelClickListener;

public class SSOProfileDialog_ViewBinding implements Unbinder {
  public SSOProfileDialog target;

  public View cancelView;

  @UiThread
  public SSOProfileDialog_ViewBinding(SSOProfileDialog target, View source) {
    this.target = target;

    View view;
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mHeaderSpinner = Utils.findRequiredViewAsType(source, R.id.progress_header, "field 'mHeaderSpinner'", ProgressBar.class);
    // findRequiredView throws if the id is missing, using the description string in its message.
    view = Utils.findRequiredView(source, R.id.button_cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new CancelClickListener(target, 1));
  }

  @Override
  @CallSuper
  public void unbind() {
    SSOProfileDialog target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mHeaderSpinner = null;

    // Removing the listener drops the CancelClickListener that holds the dialog, so the button no
    // longer refers to it.
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
