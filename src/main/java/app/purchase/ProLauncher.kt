package app.purchase

import android.content.Context
import android.content.Intent
import com.solviria.offscreen.pro.ProActivity

/**
 * Opens the Pro page, where a locked feature sends the user.
 */
object ProLauncher {
    fun start(context: Context) {
        context.startActivity(Intent(context, ProActivity::class.java))
    }
}
