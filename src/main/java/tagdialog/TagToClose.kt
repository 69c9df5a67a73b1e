package tagdialog

import app.core.PageManager
import app.dialog.OnItemSelectListener
import app.emoji.EmojiRegistry
import com.solviria.offscreen.data.db.module.Tag
import event.SingleSelectTagEvent
import org.greenrobot.eventbus.EventBus

/**
 * Row listener of the tag dialog: a tag row hands the tag to the page that opened the dialog
 * (fragmentTag); the add row after the tags opens the editor for a new tag.
 */
class TagToClose(val kind: Int, val tags: List<Tag>, val fragmentTag: String) : OnItemSelectListener {
    override fun onSelect(index: Int) {
        if (index < tags.size) {
            EventBus.getDefault().post(SingleSelectTagEvent(tags[index], fragmentTag))
        } else {
            PageManager.getTopPage()?.let { EmojiRegistry.openCreateTag(null, it) }
        }
    }
}
