package app.messaging

// The kind-0 branch of MessageHandler: nothing in the app builds a MessageHandler of kind 0 (the
// app makes kinds 1, 2, 3 and 5), and the types it reads (a ChartHelper with an activity, a
// SoundLoadListener runnable of kind 1) are lost names not found in the app. It stands apart here,
// left out of the build; without this override MessageHandler dispatches every kind as Handler
// does.
import android.os.Message

class MessageHandlerLibraryParts {

    /**
     * Kind 0 overrides dispatch itself, so handleMessage and any message callback are skipped. The
     * message content is ignored.
     */
    override fun dispatchMessage(msg: Message) {
        when (kind) {
            0 -> {
                val presenter = target as ChartHelper
                presenter.activity?.runOnUiThread(SoundLoadListener(presenter, 1))
            }

            else -> super.dispatchMessage(msg)
        }
    }
}
