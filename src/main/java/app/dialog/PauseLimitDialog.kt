/*
 * A standalone bottom dialog that lists three pause lengths: one minute, fifteen minutes, and the
 * today value. Choosing one passes its millisecond value to chooseMillisCallback. The content is
 * built once in init. show adjusts the window so the dialog appears as an overlay at the bottom.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.ResourceUtils
import app.log.DateUtils2
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.res2.StyleRes
import com.solviria.offscreen.data.db.module.App
import java.util.concurrent.TimeUnit

class PauseLimitDialog(context: Context, chooseMillisCallback: (Long) -> Unit) :
    Dialog(context, StyleRes.pauseLimitDialog) {

    init {
        val container = BottomDialogContainer(context, LayoutRes.bottom_list_dialog)

        // If the layout lacks the title or the list, that part is skipped rather than failing.
        container.findViewById<TextView>(ResourceIds.bottom_list_dialog_title)?.text =
            ResourceUtils.getString2(StringResources.app_limit_pause_dialog_title)

        container.findViewById<RecyclerView>(ResourceIds.bottom_list_dialog_recycler_view)?.also { recyclerView ->
            recyclerView.layoutManager = LinearLayoutManager(context)

            // The labels are built from millisList in the same order as the copy handed to
            // FunctionSelectCallback.
            val millisList =
                listOf(TimeUnit.MINUTES.toMillis(1), TimeUnit.MINUTES.toMillis(15), App.PAUSE_TODAY_MILLIS)

            recyclerView.adapter = BottomListAdapter(
                millisList.map { millis ->
                    TextSelectData(
                        false, false,
                        when (millis) {
                            // The today value gets its own label. The other values are formatted
                            // as durations by DateUtils2.
                            App.PAUSE_TODAY_MILLIS -> ResourceUtils.getString2(StringResources.app_limit_pause_today)
                            else -> DateUtils2.formatDuration(millis)
                        }, 12
                    )
                },
                FunctionSelectCallback({ chooseMillisCallback(it as Long) }, ArrayList(millisList), 1),
                null,
                { dismiss() }
            )
        }

        // The container is the content view, so its bottom anchoring and margins shape the dialog.
        setContentView(container)
    }

    override fun show() {
        // The window changes must come before super.show(). The overlay type needs the system
        // permission for drawing over other apps.
        window?.apply {
            setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
            attributes = attributes.apply {
                gravity = Gravity.BOTTOM
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = WindowManager.LayoutParams.WRAP_CONTENT
            }
        }
        super.show()
    }
}
