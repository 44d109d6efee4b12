package playerbridge

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge

class PlayerReadyNotifier(val bridge: YouTubePlayerBridge, val kind: Int) : Runnable {

    override fun run() {
        // Kind 0 makes a single call with no listener loop. Any kind other than 0 or 1 sends
        // onReady to every listener.
        // The bridge's player owner is private; its public send calls make the same calls.
        when (kind) {
            0 -> bridge.sendYouTubeIFrameAPIReady()
            1 -> bridge.sendApiChange()
            else -> bridge.sendReady()
        }
    }
}
