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
        // The bridge's player owner is private; its public send calls hand the value to every
        // listener of the player in list order.
        when (kind) {
            0 -> bridge.sendVideoCurrentTime(value.toString())
            1 -> bridge.sendVideoDuration(value.toString())
            else -> bridge.sendVideoLoadedFraction(value.toString())
        }
    }
}
