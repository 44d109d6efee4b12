// Stand-in for the Amazon Chime SDK (com.amazonaws.services.chime.sdk.meetings), which no reachable
// registry serves. Only what the project calls; no meeting, camera or video work is done.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl.DefaultEglCoreFactory;
import com.amazonaws.services.chime.sdk.meetings.utils.logger.ConsoleLogger;

/** A view that shows the video frames sent to it, mirrored when asked. */
public class DefaultVideoRenderView extends View implements VideoSink {
    private ConsoleLogger logger;
    private DefaultEglCoreFactory eglCoreFactory;
    private boolean mirror;

    public DefaultVideoRenderView(Context context) {
        super(context);
    }

    public DefaultVideoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLogger(ConsoleLogger logger) {
        this.logger = logger;
    }

    public void init(DefaultEglCoreFactory eglCoreFactory) {
        this.eglCoreFactory = eglCoreFactory;
    }

    public void release() {
        eglCoreFactory = null;
    }

    public boolean getMirror() {
        return mirror;
    }

    /** Mirroring flips the view horizontally. */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        setScaleX(mirror ? -1f : 1f);
    }
}
