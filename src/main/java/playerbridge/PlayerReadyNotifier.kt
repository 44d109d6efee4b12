package playerbridge

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class PlayerReadyNotifier(val bridge: YouTubePlayerBridge, val kind: Int) : Runnable {

    override fun run() {
        // Kind 0 makes a single call with no listener loop. Any kind other than 0 or 1 sends
        // onReady to every listener.
        when (kind) {
            0 -> bridge.a.onYouTubeIFrameAPIReady()
            1 -> {
                for (listener in bridge.a.listeners) {
                    listener.onApiChange(bridge.a.instance)
                }
            }
            else -> {
                for (listener in bridge.a.listeners) {
                    listener.onReady(bridge.a.instance)
                }
            }
        }
    }
}
