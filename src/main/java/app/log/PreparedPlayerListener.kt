package app.log

import android.media.MediaPlayer

/** Starts LoopMediaPlayer's first player as soon as it is prepared. */
class PreparedPlayerListener(private val player: MediaPlayer) : MediaPlayer.OnPreparedListener {

    override fun onPrepared(mediaPlayer: MediaPlayer) {
        player.start()
    }
}
