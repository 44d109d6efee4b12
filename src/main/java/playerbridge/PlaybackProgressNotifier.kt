package playerbridge

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class PlaybackProgressNotifier(
    val bridge: YouTubePlayerBridge,
    val value: Float,
    val kind: Int,
) : Runnable {

    /**
     * Any kind other than 0 or 1 is reported as loaded fraction. Every listener gets the same
     * value in list order.
     */
    override fun run() {
        for (listener in bridge.a.listeners) {
            when (kind) {
                0 -> listener.onCurrentSecond(bridge.a.instance, value)
                1 -> listener.onVideoDuration(bridge.a.instance, value)
                else -> listener.onVideoLoadedFraction(bridge.a.instance, value)
            }
        }
    }
}
