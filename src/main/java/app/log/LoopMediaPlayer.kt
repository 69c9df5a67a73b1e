/*
 * Plays a raw resource on repeat by keeping a playing player and a prepared copy chained with
 * setNextMediaPlayer. The shared completion listener releases the finished player, promotes the
 * queued one and queues a fresh copy.
 */
package app.log

import android.content.Context
import android.media.MediaPlayer

class LoopMediaPlayer(context: Context, resourceId: Int) {
    @JvmField
    val completionListener: LoopCompletionListener
    @JvmField
    val context: Context
    @JvmField
    var currentPlayer: MediaPlayer? = null
    @JvmField
    var loopCount: Int
    @JvmField
    var nextPlayer: MediaPlayer? = null
    @JvmField
    val resourceId: Int

    init {
        this.context = context
        // Starts at 1, and the listener pre-increments before logging, so the first wrap logs
        // "Loop #2".
        this.loopCount = 1
        this.completionListener = LoopCompletionListener(this)
        this.resourceId = resourceId
        val mediaPlayerCreate = MediaPlayer.create(context, resourceId)
        mediaPlayerCreate.setOnPreparedListener(PreparedPlayerListener(mediaPlayerCreate))
        this.currentPlayer = mediaPlayerCreate
        val nextPlayer = MediaPlayer.create(context, this.resourceId)
        this.nextPlayer = nextPlayer
        this.currentPlayer?.setNextMediaPlayer(nextPlayer)
        this.currentPlayer?.setOnCompletionListener(this.completionListener)
    }
}
