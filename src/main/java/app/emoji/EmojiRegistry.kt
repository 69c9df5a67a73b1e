package app.emoji

import android.app.Activity
import android.content.Intent
import com.solviria.offscreen.focus.createtag.CreateTagActivity

/** Opens the tag editor: a new tag when tagId is null, else the tag with that id. */
object EmojiRegistry {
    fun openCreateTag(tagId: String?, activity: Activity) {
        activity.startActivity(Intent(activity, CreateTagActivity::class.java).putExtra("tagId", tagId))
    }
}
