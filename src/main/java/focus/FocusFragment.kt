/*
 * Hosts the focus page: onCreateView inflates the binding, then initView sizes the title bar,
 * attaches the tag list with its adapter and swipe helper, and wires the buttons. Tag clicks go to
 * FocusPresenter, while each button builds an ActionClickListener with its own integer code and
 * forwards the click to it. The multiSelect flag, the adapter's selected tags and the swipe
 * callback together hold the selection state. updateViewVisibility maps that state onto the
 * controls, and exitMultiSelectMode resets all three at once.
 */
package focus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import mvp.PageView as MvpView
import mvp.Presenter
import app.core.ResourceUtils
import app.countdown.CountDownHolder
import app.log.Logger
import app.log.ViewUtils
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.DrawableRes
import binding.FragmentFocusBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseMvpFragment
import java.util.Calendar

class FocusFragment : BaseMvpFragment<FocusFragment>(), MvpView {

    /**
     * Assigned in onCreateView; initView and updateViewVisibility read it, so calling either
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentFocusBinding

    // 标签列表适配器，管理标签展示和点击
    val adapter = TagListAdapter(CountDownHolder(this, 11))

    // 标签列表的滑动手势回调
    val touchCallback = TagSwipeCallback().apply {
        swipeFlags = -1
    }

    // 多选模式标志：true-多选 / false-单选
    var multiSelect = false

    /**
     * Casts the base class's presenter on every access, so it throws ClassCastException unless
     * that presenter is a FocusPresenter, such as the one createPresenter builds.
     */
    val focusPresenter: FocusPresenter
        get() = presenter as FocusPresenter

    // 当前页面 ID
    override fun createPageId(): PageId {
        return PageId(19)
    }

    // 创建该 Fragment 的 Presenter
    override fun createPresenter(): Presenter = FocusPresenter()

    // 初始化界面：绑定控件、设置监听、初始化列表
    override fun initView(view: View) {
        // 顶栏显示当天日期
        binding.titleBarDate.text = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()

        // 标题栏高度包含状态栏高度
        binding.fragmentFocusTitleBar.layoutParams.height =
            ResourceUtils.getDimensionPixelSize2(DimenIds.title_bar_view_height) + Logger.statusBarHeight()
        binding.titleBarDate.setOnClickListener {
            ActionClickListener(this@FocusFragment, 0).onClick(it)
        }
        binding.fragmentFocusPermission.setOnClickListener {
            ActionClickListener(this@FocusFragment, 4).onClick(it)
        }

        // 配置 RecyclerView 列表并设置数据适配器
        binding.fragmentFocusTagList.layoutManager = LinearLayoutManager(context)
        adapter.itemClickListener = { focusPresenter.onTagClick(it) }
        binding.fragmentFocusTagList.adapter = adapter

        // 绑定标签列表的滑动手势
        touchCallback.focusView = this
        val touchHelper = ItemTouchHelper(touchCallback)
        touchHelper.attachToRecyclerView(binding.fragmentFocusTagList)

        binding.fragmentFocusAddFocus.setOnClickListener { ActionClickListener(this@FocusFragment, 5).onClick(it) }
        binding.fragmentFocusStartFocus.setOnClickListener {
            ActionClickListener(this@FocusFragment, 6).onClick(it)
        }
        binding.fragmentFocusTitleBarAddTag.setOnClickListener {
            ActionClickListener(this@FocusFragment, 7).onClick(it)
        }
        // 完成按钮：退出多选模式
        binding.fragmentFocusTitleBarMultiselectDone.setOnClickListener {
            exitMultiSelectMode()
        }
        binding.fragmentFocusEdit.setOnClickListener {
            ActionClickListener(this@FocusFragment, 9).onClick(it)
        }
        binding.fragmentFocusDelete.setOnClickListener {
            ActionClickListener(this@FocusFragment, 10).onClick(it)
        }
        binding.titleBarViewRightBtn1.setImageResource(DrawableRes.title_bar_report)
        binding.titleBarViewRightBtn1.setOnClickListener {
            ActionClickListener(this@FocusFragment, 11).onClick(it)
        }
        // Applies the starting state: multiSelect begins false, so the normal buttons show and the
        // done, delete and edit buttons stay hidden.
        updateViewVisibility()

        // 前一天 / 后一天按钮图标及点击事件
        binding.fragmentFocusPreDay.apply {
            // Inside this apply, unqualified calls act on the previous-day button, while the
            // next-day button is reached through binding; both arrows use the same tint color.
            setImageDrawable(ViewUtils.tintedDrawable(DrawableRes.home_pre_day, ColorRes.home_screen_time_pre_day_bkg, requireContext()))
            binding.fragmentFocusNextDay.apply {
                setImageDrawable(ViewUtils.tintedDrawable(DrawableRes.home_next_day, ColorRes.home_screen_time_pre_day_bkg, requireContext()))
            }
            setOnClickListener {
                ActionClickListener(this@FocusFragment, 1).onClick(it)
            }
            binding.fragmentFocusNextDay.setOnClickListener {
                ActionClickListener(this@FocusFragment, 2).onClick(it)
            }
        }
        binding.fragmentFocusBackToday.apply {
            setOnClickListener { ActionClickListener(this@FocusFragment, 3).onClick(it) }
            setOnClickListener { ActionClickListener(this@FocusFragment, 12).onClick(it) }
        }
    }

    fun updateViewVisibility() {
        binding.run {
            // The add-tag button stays visible in both modes.
            fragmentFocusTitleBarAddTag.visibility = View.VISIBLE

            // These two groups are always opposite: multiSelect true hides this group and shows
            // the next one, and false does the reverse.
            arrayOf<View>(
                titleBarViewRightBtn1, titleBarViewRightBtn2, fragmentFocusAddFocus, fragmentFocusStartFocus
            ).forEach {
                it.visibility = if (multiSelect) View.GONE else View.VISIBLE
            }
            arrayOf<View>(
                fragmentFocusTitleBarMultiselectDone, fragmentFocusDelete
            ).forEach {
                it.visibility = if (multiSelect) View.VISIBLE else View.GONE
            }
            // Edit needs multi-select plus exactly one selected tag; with zero or two selected
            // tags it is hidden the next time this runs.
            fragmentFocusEdit.visibility = if (multiSelect && adapter.selectedTags.size == 1) View.VISIBLE else View.GONE
        }
    }

    // 退出多选模式：恢复 UI 和视图状态
    fun exitMultiSelectMode() {
        multiSelect = false
        // Reset together with the flag so swiping behaves as in single-select mode again.
        touchCallback.leftSwipeOnly = false
        updateViewVisibility()
        // 清空选中标签、恢复普通模式
        adapter.apply {
            selectedTags.clear()
            selectionMode = false
            // Redraws every row, since any number of rows may have lost their selected look.
            notifyDataSetChanged()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: android.os.Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFocusBinding.inflate(inflater, container, false)
        return binding.root
    }
}
