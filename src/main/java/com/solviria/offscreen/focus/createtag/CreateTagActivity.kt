/*
 * Creates a new tag or edits a stored one in Realm, depending on whether the intent's tagId finds
 * a Tag. The emoji and timer picker pages are started from here, and their picks come back as
 * EventBus events. Each event is kept in a field and shown by refreshContent, which also decides
 * whether the save button is enabled. The Realm instance lives exactly as long as the activity and
 * is closed in onDestroy, so any Tag read from it must not be used after that. Saving is handed to
 * ActionClickListener, while deleting runs its own Realm transaction here.
 */
package com.solviria.offscreen.focus.createtag

import androidx.viewbinding.ViewBindings
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.res.ResourcesCompat
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.focus.chooseEmoji.ChooseEmojiActivity
import com.solviria.offscreen.focus.chooseTimer.ChooseTimerActivity
import com.solviria.offscreen.focus.event.TimerEvent
import com.solviria.offscreen.focus.itemview.TagIconView
import com.solviria.offscreen.focus.itemview.TextFocusSettingItemView
import com.solviria.offscreen.utils.model.Emoji
import com.solviria.offscreen.view.titlebar.TitleBarView
import app.core.ResourceUtils
import binding.CreateTagBinding
import event.ChooseEmojiEvent
import focustype.FocusTypeRegistry
import io.realm.Realm
import org.greenrobot.eventbus.ThreadMode
import config.PageConfig
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.res2.StringResources
import app.log.DateUtils2
import app.log.EmojiUtils
import app.log.RandomItemCallback
import app.timeline.ActionClickListener

class CreateTagActivity : BaseActivity() {

    /**
     * Opened when the activity object is constructed, before onCreateInternal, and closed only in
     * onDestroy.
     */
    @JvmField
    val realm: Realm = Realm.getDefaultInstance()
    lateinit var binding: CreateTagBinding

    @JvmField
    var tag: Tag? = null
    @JvmField
    var emoji: Emoji? = null
    @JvmField
    var timerEvent: TimerEvent? = null
    /**
     * Mirrors whether the title field is non-empty; only the text watcher sets it, and it is one
     * of the save-button conditions.
     */
    @JvmField
    var titleFilled = false

    /**
     * Delivered on the main thread so refreshContent can touch views; a later pick simply replaces
     * the earlier emoji.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseEmojiEvent(event: ChooseEmojiEvent) {
        emoji = event.emoji
        refreshContent()
    }

    /**
     * Replaces any earlier timer choice, including the default countdown set for new tags.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun chooseTimerEvent(event: TimerEvent) {
        timerEvent = event
        refreshContent()
    }

    override fun createPageConfig(): PageConfig {
        val config = PageConfig()
        config.backgroundColor = ColorRes.backgroundColorWindow
        config.animType = 1
        config.backgroundColor = ColorRes.accent_color_page_bkg
        return config
    }

    override fun createPageId() = PageId(23)

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_create_tag, null, false)

        // Bind the layout's views; a missing one aborts with its resource name.
        var missingId = ResourceIds.create_tag_delete
        // missingId is updated before each lookup, so if the block returns null, the exception
        // below names the first view that was not found.
        binding = run {
            val delete = ViewBindings.findChildViewById(view, missingId) as LinearLayout? ?: return@run null
            missingId = ResourceIds.create_tag_emoji
            val emojiIcon = ViewBindings.findChildViewById(view, missingId) as TagIconView? ?: return@run null
            missingId = ResourceIds.create_tag_emoji_arrow
            val emojiArrow = ViewBindings.findChildViewById(view, missingId) as ImageView? ?: return@run null
            missingId = ResourceIds.create_tag_timer
            val timer = ViewBindings.findChildViewById(view, missingId) as TextFocusSettingItemView? ?: return@run null
            missingId = ResourceIds.create_tag_title
            val title = ViewBindings.findChildViewById(view, missingId) as EditText? ?: return@run null
            missingId = ResourceIds.create_tag_title_bar
            val titleBar = ViewBindings.findChildViewById(view, missingId) as TitleBarView? ?: return@run null
            missingId = ResourceIds.create_tag_title_mask
            val mask = ViewBindings.findChildViewById<View>(view, missingId) ?: return@run null
            CreateTagBinding(view as LinearLayout, delete, emojiIcon, emojiArrow, timer, title, titleBar, mask, 1)
        } ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(missingId)
        )
        setContentView(view)

        // EventBus throws if the same subscriber is registered twice, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // An absent or empty id gives create mode, and so does an id with no matching row, because
        // findFirst then returns null.
        tag = intent.getStringExtra("tagId").let { id ->
            if (TextUtils.isEmpty(id)) {
                null
            } else {
                realm.where(Tag::class.java).equalTo("id", id).findFirst()
            }
        }

        (binding.titleBar as TitleBarView).setTitle(
            if (tag == null) StringResources.create_tag_page_title
            else StringResources.edit_tag_page_title
        )
        (binding.titleBar as TitleBarView).setLeftBtnClickListener { finish() }
        (binding.titleBar as TitleBarView).setRightBtn1ClickListener { onSave() }

        var drawable = ResourcesCompat.getDrawable(resources, DrawableRes.setting_item_view_arrow, theme)
        val arrowColor = ResourcesCompat.getColor(resources, ColorRes.textColorSecondary, theme)
        // mutate() gives this ImageView its own drawable state, so the tint does not spread to
        // other users of the same arrow resource.
        drawable?.mutate()?.setColorFilter(arrowColor, PorterDuff.Mode.SRC_ATOP)
        (binding.emojiArrow as ImageView).setImageDrawable(drawable)

        (binding.timer as TextFocusSettingItemView).setOnClickListener {
            startActivity(Intent(this, ChooseTimerActivity::class.java))
        }

        (binding.emojiIcon as TagIconView).setOnClickListener {
            startActivity(Intent(this, ChooseEmojiActivity::class.java))
        }

        (binding.delete as LinearLayout).setOnClickListener {
            // The delete row is only visible for a stored, non-default tag, so tag is non-null
            // whenever this runs. The page closes right after the deletion.
            realm.executeTransaction { tag?.deleteFromRealm() }
            finish()
        }

        if (tag == null) {
            // The random emoji loads asynchronously and is applied only if the user has not picked
            // one meanwhile, so a manual choice is never overwritten.
            EmojiUtils.loadEmojis(RandomItemCallback { randomEmoji ->
                if (emoji == null) {
                    emoji = randomEmoji as Emoji
                    refreshContent()
                }
            })
        }

        // 如果是新建标签，添加默认计时器类型
        if (tag == null) {
            // Gives a new tag a timer from the start, so the save condition on timerEvent holds
            // and the timer row shows a countdown instead of the add-time prompt.
            val countdownTimer = CountdownTimer(CountdownTimer.DEFAULT_VALUE)
            timerEvent = TimerEvent(null, countdownTimer, false)
        }

        refreshContent()


        // For a default tag, an empty click listener makes the mask clickable so it consumes taps
        // that land on it.
        if (tag?.isDefault == true) {
            (binding.mask as View).setOnClickListener { }
        }

        (binding.title as EditText).addTextChangedListener(
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Re-reads the whole field rather than s, then recomputes the save button after
                // every edit.
                override fun afterTextChanged(s: Editable?) {
                    titleFilled = (binding.title as EditText).text.toString().isNotEmpty()
                    updateRightBtnEnable()
                }
            }
        )

        (binding.title as EditText).setText(tag?.title)

        (binding.delete as LinearLayout).visibility =
            if (tag != null && tag?.isDefault != true) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Saves through the tag saver (type, timer JSON, sort after the highest, TagUpdateEvent), which
     * also finishes the page.
     */
    private fun onSave() {
        ActionClickListener(3, this, binding).onClick(binding.root)
    }

    /**
     * Example: for a new tag whose title is typed but whose random emoji has not loaded yet, emoji
     * and tag are both null, so the button stays disabled until the emoji arrives. For an existing
     * tag, only a non-empty title is needed.
     */
    fun updateRightBtnEnable() {
        (binding.titleBar as TitleBarView).setRightBtn1Enable(
            titleFilled && (emoji != null || tag != null) && (tag != null || timerEvent != null)
        )
    }

    fun refreshContent() {
        // Default tags always show the fixed icon and hide the arrow, ignoring any emoji field.
        if (tag?.isDefault == true) {
            (binding.emojiArrow as ImageView).visibility = View.GONE
            (binding.emojiIcon as TagIconView).setImageResource(DrawableRes.tag_default_icon)
        } else {
            (binding.emojiArrow as ImageView).visibility = View.VISIBLE
            // A picked emoji takes precedence over the emoji stored on the tag.
            val currentEmoji = emoji
            (binding.emojiIcon as TagIconView).setEmoji(
                if (currentEmoji != null) EmojiUtils.toEmojiString(currentEmoji) else tag?.emoji
            )
        }

        // If an event carries both timers, the pomodoro branch is checked first and wins.
        val pomodoroTimer = timerEvent?.pomodoroTimer
        val countdownTimer = timerEvent?.countdownTimer
        val (title, value) = when {
            // This is only reached when editing a stored tag before any timer event has arrived,
            // because create mode always sets timerEvent.
            timerEvent == null -> {
                val currentTag = tag
                if (currentTag == null) {
                    "" to ""
                } else {
                    val typeName = FocusTypeRegistry.getTypeName(currentTag.typeString)
                    // Uses the tag's parsed pomodoro duration, then its countdown duration. A
                    // result of 0 leaves the value empty, so only the type name is shown.
                    val duration = currentTag.parsedPomodoroTimer?.duration
                        ?: currentTag.parsedCountdownTimer?.duration
                        ?: 0L
                    typeName to (if (duration > 0L) DateUtils2.formatDuration(duration) else "")
                }
            }

            pomodoroTimer != null -> ResourceUtils.getString2(StringResources.timer_pomodoro) to
                    DateUtils2.formatDuration(pomodoroTimer.duration)

            countdownTimer != null -> ResourceUtils.getString2(StringResources.timer_countdown) to
                    DateUtils2.formatDuration(countdownTimer.duration)

            else -> ResourceUtils.getString2(StringResources.timer_addtime) to ""
        }
        (binding.timer as TextFocusSettingItemView).setText(
            title + (if (TextUtils.isEmpty(value)) "" else ", $value")
        )

        // The emoji or timer may have changed, so save eligibility is re-evaluated after each
        // refresh.
        updateRightBtnEnable()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops event delivery to a destroyed activity, whose views and Realm are no longer
        // usable.
        EventBus.getDefault().unregister(this)
        // Closes the instance opened with the activity; the tag field must not be read after this.
        realm.close()
    }

    companion object {
        const val REQUEST_CODE = 0
    }
}
