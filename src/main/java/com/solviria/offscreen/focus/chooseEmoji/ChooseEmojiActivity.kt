/*
 * Lets the user pick an emoji from a grid. It inflates the picker layout, checks that the recycler
 * view and title bar exist and wraps them in a binding. It then attaches an emoji adapter whose
 * item handler reacts only to Emoji items, and lays the list out as a six-column vertical
 * staggered grid. The title bar's left button and first right button share one click listener
 * type, told apart by an index. The presenter comes from ChooseEmojiPresenter.
 */
package com.solviria.offscreen.focus.chooseEmoji

import app.adapter.DataListAdapter
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewbinding.ViewBindings
import app.adapter.ItemListener
import app.emoji.ui.EmojiPickedAction
import com.solviria.offscreen.utils.model.Emoji
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpActivity
import com.solviria.offscreen.view.titlebar.TitleBarView
import config.PageConfig
import app.emoji.ui.ChooseEmojiClickListener
import app.emoji.ui.EmojiAdapter
import binding.ChooseEmojiBinding
import mvp.Presenter
import app.res2.ColorRes
import app.res2.LayoutRes
import app.res2.ResourceIds

class ChooseEmojiActivity : BaseMvpActivity(), ChooseEmojiView {

    private lateinit var binding : ChooseEmojiBinding

    override fun createPageConfig(): PageConfig {
        return PageConfig().apply {
            backgroundColor = ColorRes.backgroundColorWindow
            animType = 1
            backgroundColor = ColorRes.accent_color_page_bkg
        }
    }

    override fun createPageId(): PageId  = PageId(27)
    override fun createPresenter(): Presenter = ChooseEmojiPresenter()

    override fun onCreateInternal1(savedInstanceState: Bundle?) {
        val view = layoutInflater.inflate(LayoutRes.activity_choose_emoji, null, false)

        // Every view of the layout has to be present, else inflating fails
        fun <T : View> findRequiredView(id: Int): T =
            ViewBindings.findChildViewById<T>(view, id)
                ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))

        // Both views are required; if either is missing, inflating stops here with a
        // NullPointerException naming the resource.
        val recyclerView = findRequiredView<RecyclerView>(ResourceIds.choose_emoji_recycler_view)
        val titleBar = findRequiredView<TitleBarView>(ResourceIds.choose_emoji_title_bar)
        // The layout's root must be a LinearLayout, or this cast throws.
        val root = view as LinearLayout
        binding = ChooseEmojiBinding(root, recyclerView, titleBar, 6)
        setContentView(root)

        val emojiAdapter: DataListAdapter = EmojiAdapter()
        // Taps on items that are not Emoji do nothing. For an Emoji, an EmojiPickedAction is built
        // from the tapped item.
        emojiAdapter.handler = ItemListener { _, item -> if (item is Emoji) EmojiPickedAction(item) }
        (binding.recyclerView as RecyclerView).adapter = emojiAdapter

        (binding.titleBar as TitleBarView).apply {
            // The left button gets index 0 and the first right button gets index 1. These indexes
            // are how the shared listener type tells the two buttons apart.
            setLeftBtnClickListener(ChooseEmojiClickListener(this@ChooseEmojiActivity, 0))
            setRightBtn1ClickListener(ChooseEmojiClickListener(
                this@ChooseEmojiActivity, 1
            ))
        }

        (binding.recyclerView as RecyclerView).layoutManager =
            StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL)
    }

}
