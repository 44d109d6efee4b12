/*
 * Handles an activity result on behalf of one caller, and the mode chosen at construction picks
 * the branch. Modes 0, 1 and 2 accept only a result whose request code matches the stored one and
 * whose result code is -1. They then read the Intent's data Uri, convert it to LocalFileInfo and
 * pass that to the stored consumer as an MNConsumer. Any other mode forwards request code, result
 * code and Intent to the stored consumer as an MNTriConsumer when the request codes match, and
 * only logs when they differ. The stored consumer must be of the type its mode expects, or the
 * cast fails.
 */
package com.syrino.android.features.chat.fragments;

import android.content.Intent;
import android.net.Uri;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.contexts.MainActivity;
import com.syrino.android.extensions.IntentUtil;
import com.syrino.android.features.feed.screens.PostDetailFragment;
import com.syrino.android.features.media.data.LocalFileInfo;
import com.syrino.android.models.utils.StringUtil;

import java.io.Serializable;


import timber.log.Timber;

public final class ActivityResultConsumer implements MNTriConsumer, Serializable
{
    /**
     * Picks the branch in accept: 0, 1 and 2 expect a file-info consumer, and any other value
     * expects a three-argument consumer.
     */
    public final int mode;
    public final int requestCode;
    /**
     * Held as Serializable so that this object can be serialized. It is cast to MNConsumer or
     * MNTriConsumer only inside accept.
     */
    public final Serializable consumer;


    public ActivityResultConsumer(int requestCode, Serializable consumer, int mode)
    {
        this.mode = mode;
        this.requestCode = requestCode;
        this.consumer = consumer;
    }

    @Override
    public final void accept(Object requestCodeActivityResult, Object resultCodeActivityResult, Object data)
    {
        switch (this.mode) {
            case 0: {
                // Arguments arrive as Object and are cast to Intent and Integer, so a wrong
                // runtime type throws ClassCastException before any check runs.
                Intent intent = (Intent) data;
                Integer requestCodeActivityResult2 = (Integer) requestCodeActivityResult;
                Integer resultCodeActivityResult2 = (Integer) resultCodeActivityResult;

                BaseConversationDetailFragment.Companion companion = BaseConversationDetailFragment.Companion;
                Timber.Forest.d("Got Activity Result: " + requestCodeActivityResult2 + ", " + resultCodeActivityResult2 + ", " + IntentUtil.toDebugString(intent));
                // -1 is Activity.RESULT_OK. Comparing an Integer with the int requestCode unboxes
                // it, so each null check must come before its comparison in this short-circuit
                // chain. A canceled result, another request's code or a missing Intent ends the
                // call after the debug log.
                if (requestCodeActivityResult2 == null || requestCodeActivityResult2 != requestCode || resultCodeActivityResult2 == null || resultCodeActivityResult2 != -1 || intent == null) {
                    return;
                }
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }

                // fromUri may return null, and then the consumer is not called and nothing more is
                // logged, unlike in mode 2.
                LocalFileInfo fileInfo = LocalFileInfo.Companion.fromUri(uri);
                if (fileInfo != null) {
                    MNCallback.safeInvoke((MNConsumer) consumer, fileInfo);
                    return;
                }
                return;
            }
            // Same steps and checks as mode 0; only the companion reference taken first differs.
            case 1: {
                Intent intent = (Intent) data;
                Integer requestCodeActivityResult2 = (Integer) requestCodeActivityResult;
                Integer resultCodeActivityResult2 = (Integer) resultCodeActivityResult;

                LegacyBaseConversationDetailFragment.Companion companion = LegacyBaseConversationDetailFragment.Companion;
                Timber.Forest.d("Got Activity Result: " + requestCodeActivityResult2 + ", " + resultCodeActivityResult2 + ", " + IntentUtil.toDebugString(intent));
                if (requestCodeActivityResult2 == null || requestCodeActivityResult2 != requestCode || resultCodeActivityResult2 == null || resultCodeActivityResult2 != -1 || intent == null) {
                    return;
                }
                Uri uri = intent.getData();
                if (uri == null) {
                    return;
                }

                LocalFileInfo fileInfo = LocalFileInfo.Companion.fromUri(uri);
                if (fileInfo != null) {
                    MNCallback.safeInvoke((MNConsumer) consumer, fileInfo);
                    return;
                }
                return;
            }
            case 2: {
                Intent intent = (Intent) data;
                Integer requestCodeActivityResult2 = (Integer) requestCodeActivityResult;
                Integer resultCodeActivityResult2 = (Integer) resultCodeActivityResult;

                PostDetailFragment.Companion companion = PostDetailFragment.Companion;
                Timber.Forest.d("Got Activity Result: " + requestCodeActivityResult2 + ", " + resultCodeActivityResult2 + ", " + IntentUtil.toDebugString(intent));
                // Unlike modes 0 and 1, a null Intent does not end the check here: it leaves uri
                // null and reaches the log below.
                if (requestCodeActivityResult2 != null && requestCodeActivityResult2 == requestCode && resultCodeActivityResult2 != null && resultCodeActivityResult2 == -1) {
                    Object obj = null;
                    Uri uri = null;
                    if (intent != null) {
                        uri = intent.getData();
                    }
                    if (uri != null) {
                        LocalFileInfo fileInfo = LocalFileInfo.Companion.fromUri(uri);
                        if (fileInfo != null) {
                            MNCallback.safeInvoke((MNConsumer) consumer, fileInfo);
                            // obj only records whether the consumer was called, so the log below
                            // runs both for a null Uri and for a Uri that fromUri could not
                            // convert.
                            obj = fileInfo;
                        } else {
                            obj = null;
                        }
                    }

                    if (obj == null) {
                        Timber.Forest.d("Cannot create LocalFileInfo from null Uri");
                    }
                }
                return;
            }
            default: {
                // Here the request code is unboxed straight into an int, so a null request code
                // throws NullPointerException. The result code stays boxed and is passed on even
                // if it is null.
                int requestCodeValue = (Integer) requestCodeActivityResult;
                Integer resultCodeActivityResult2 = (Integer) resultCodeActivityResult;
                Intent intent = (Intent) data;
                MainActivity.Companion companion = MainActivity.Companion;
                MNTriConsumer handler = (MNTriConsumer) consumer;
                if (requestCodeValue == requestCode) {
                    Timber.Forest.d("Got Result from Activity: " + IntentUtil.toDebugString(intent) + ", notifying handler: " + StringUtil.toStringOrNullText(handler));

                    // The handler receives the stored request code, which equals the received one
                    // at this point, together with the raw result code and Intent.
                    MNCallback.safeInvoke(handler, Integer.valueOf(requestCode), resultCodeActivityResult2, intent);
                } else {
                    Timber.Forest.d("Got Result from activity: " + IntentUtil.toDebugString(intent) + ", for handler: " + handler + ", but the request codes don't match: " + requestCode + ", " + requestCodeValue);
                }
                return;
            }
        }
    }
}
