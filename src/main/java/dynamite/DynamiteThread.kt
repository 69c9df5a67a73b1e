package dynamite

import android.os.Looper

/**
 * The long-lived loader thread that SystemUtils looks for by name: it runs a Looper so it stays
 * alive, and its context class loader is read by the dynamite loader.
 */
class DynamiteThread(group: ThreadGroup, name: String) : Thread(group, name) {

    override fun run() {
        Looper.prepare()
        Looper.loop()
    }
}
