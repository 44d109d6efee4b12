// Stand-in for the Amazon Chime SDK (com.amazonaws.services.chime.sdk.meetings), which no reachable
// registry serves. Only what the project calls; no meeting, camera or video work is done.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl

/** Makes the GL contexts that video sources and views share. */
class DefaultEglCoreFactory
