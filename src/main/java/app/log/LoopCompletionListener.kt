package app.log

import android.media.MediaPlayer

/**
 * Swaps in the prepared next player when the current one finishes, so playback loops without a gap.
 */
class LoopCompletionListener(@JvmField val loopMediaPlayer: LoopMediaPlayer) : MediaPlayer.OnCompletionListener {

    /**
     * The finished player is released, and the prepared next player becomes current. A fresh
     * player is then queued behind it, so at most two stay alive.
     */
    override fun onCompletion(mediaPlayer: MediaPlayer) {
        val player = loopMediaPlayer
        mediaPlayer.release()
        player.currentPlayer = player.nextPlayer
        val nextPlayer = MediaPlayer.create(player.context, player.resourceId)
        player.nextPlayer = nextPlayer
        player.currentPlayer?.setNextMediaPlayer(nextPlayer)
        player.currentPlayer?.setOnCompletionListener(player.completionListener)
        // loopCount starts at 1, so the first completion logs "Loop #2".
        val message = String.format("Loop #%d", ++player.loopCount)
        Logger.log("LoopMediaPlayer", message)
    }
}
