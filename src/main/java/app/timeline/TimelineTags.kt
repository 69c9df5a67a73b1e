package app.timeline

import android.content.Context
import app.common.AppUtils
import app.data.DataManager
import app.focus.FocusCreatedEvent
import app.statistic.model.TimeRecord
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import org.greenrobot.eventbus.EventBus
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Tags from the timeline's operation popup.
 */
object TimelineTags {

    /**
     * Records the span of a detox row as a focus session on the chosen tag: a manually added focus
     * (empty type) whose goal and progress are the span, saved and then opened in its detail page;
     * the timeline reloads on FocusCreatedEvent.
     */
    fun applyTag(tag: Tag, item: TimeRecord, context: Context, realm: Realm) {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(item.durationMillis).toDouble()
        val focus = Focus(
            UUID.randomUUID().toString(),
            DataManager.instance.deviceId,
            tag.id,
            item.startDate,
            Date(item.startDate.time + item.durationMillis),
            seconds,
            seconds,
        )
        AppUtils.saveFocus(focus, realm)
        EventBus.getDefault().post(FocusCreatedEvent())
    }
}
