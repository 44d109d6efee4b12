// Stand-in for the Amazon Chime SDK (com.amazonaws.services.chime.sdk.meetings), which no reachable
// registry serves. Only what the project calls; no meeting, camera or video work is done.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video

/** Something video frames are sent to: a view or a frame processor. */
interface VideoSink
