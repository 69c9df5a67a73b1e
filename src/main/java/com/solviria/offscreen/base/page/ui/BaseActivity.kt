/*
 * Gives its subclasses a shared page lifecycle. The final onCreate creates the page id, pushes the
 * page onto PageManager.pageStack, runs the subclass's onCreateInternal, applies the enter
 * transition chosen by PageConfig.animType and then styles the system bars. The same animType
 * picks the matching exit transition in finish, and the delay after which onStartPageAnimEnd runs
 * once, on the first onResume. onDestroy removes the page from the stack again.
 */
package com.solviria.offscreen.base.page.ui

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowInsetsController
import android.view.WindowManager
import com.solviria.offscreen.base.page.PageId
import config.PageConfig
import app.core.PageManager
import app.core.ResourceUtils
import androidx.appcompat.app.AppCompatActivity
import app.log.Logger
import log.TaskNode
import log.WeakHandler
import app.res2.ColorRes
import app.res2.DimenRes
import app.res2.PageAnimRes

/**
 * 通过PageConfig类可设置一些页面相关参数
 * (页面背景颜色、切换类型等)
 */
abstract class BaseActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate before onCreateInternal, so subclasses can read it there; reading it
     * before onCreate throws UninitializedPropertyAccessException.
     */
    lateinit var thePageId: PageId

    /**
     * 页面配置，子类可重写 createPageConfig 方法进行配置
     */
    private val pageConfig: PageConfig = createPageConfig()

    /**
     * 创建页面ID
     */
    abstract fun createPageId(): PageId

    /**
     * 获取页面配置
     * 子类可修改父类提供的默认配置或者返回自己的实例
     */
    open fun createPageConfig(): PageConfig = PageConfig().apply {
        // This default is built by the pageConfig property initializer during BaseActivity's
        // construction. An override of createPageConfig therefore runs before the subclass's own
        // properties are initialized and must not read them.
        backgroundColor = ColorRes.backgroundColorWindow
        // Type 1 selects the slide transitions in both onCreate and finish, and the
        // slide_anim_duration delay in onResume.
        animType = 1
    }

    /**
     * super.finish runs first, and then its transition is replaced with the exit half of the pair
     * that onCreate used for the same animType; values outside 0 to 3 leave the system default in
     * place.
     */
    override fun finish() {
        super.finish()
        when (pageConfig.animType) {
            0 -> overridePendingTransition(
                PageAnimRes.page_anim_none, PageAnimRes.page_anim_none)
            1 ->
                overridePendingTransition(
                    PageAnimRes.page_anim_slide_left_enter, PageAnimRes.page_anim_slide_right_exit)
            2 -> overridePendingTransition(
                PageAnimRes.page_anim_still, PageAnimRes.page_anim_pop_exit)
            3 -> overridePendingTransition(
                PageAnimRes.page_anim_still, PageAnimRes.page_anim_alpha_exit)
        }
    }

    /**
     * Setting animType to 0 makes finish use page_anim_none on both sides; the change stays in
     * pageConfig for the rest of this instance's life.
     */
    fun finishNoAnim(){
        pageConfig.animType = 0
        finish()
    }

    /** 子类的其它创建逻辑 */
    abstract fun onCreateInternal(savedInstanceState: Bundle?)

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The id is created and the page is pushed before onCreateInternal, so subclass setup
        // already sees thePageId and a stack that contains this page.
        thePageId = createPageId()
        PageManager.pageStack.push(this)

        // 子类的其它逻辑
        onCreateInternal(savedInstanceState)

        // Runs after onCreateInternal. For example, animType 2 gives this page page_anim_pop_enter
        // and keeps the outgoing page on page_anim_still.
        when (pageConfig.animType) {
            0 -> overridePendingTransition(
                PageAnimRes.page_anim_none, PageAnimRes.page_anim_none)
            1 ->
                overridePendingTransition(
                    PageAnimRes.page_anim_slide_right_enter, PageAnimRes.page_anim_slide_left_exit)
            2 -> overridePendingTransition(
                PageAnimRes.page_anim_pop_enter, PageAnimRes.page_anim_still)
            3 -> overridePendingTransition(
                PageAnimRes.page_anim_alpha_enter, PageAnimRes.page_anim_still)
        }
        // 允许窗口绘制系统栏背景
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // On API 30 and later, only the swipe behaviour of transient bars is set. Below that, the
        // decor view gets the layout-fullscreen and layout-stable flags, OR-ed in so that existing
        // flags survive.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+，使用新API
            window.decorView.windowInsetsController?.let { controller ->
                // 设置系统栏的显示行为
                controller.systemBarsBehavior =
                    WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
        } else {
            // API 30以下，使用旧API
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }
        // 设置状态栏为透明
        window.statusBarColor = Color.TRANSPARENT
        // 设置状态栏文字颜色（深色或者浅色）
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            if (ResourceUtils.getColor2(ColorRes.accent_color_page_bkg) == ResourceUtils.getColor2(
                    ColorRes.accent_color_page_bkg_for_check_night_mode)
            ) {
                // This assignment and the navigation-bar one below both start from the current
                // systemUiVisibility, so the older layout flags and the status-bar bit set here
                // are kept rather than overwritten. Equal accent colours set the light flag;
                // different colours clear it with an AND against its inverse.
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                window.decorView.systemUiVisibility and
                        (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv())
            }
        // 设置导航栏颜色
        window.navigationBarColor = ResourceUtils.getColor2(pageConfig.backgroundColor)
        // 设置导航栏文字颜色（深色或浅色）
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility =
            if (ResourceUtils.getColor2(ColorRes.accent_color_page_bkg) == ResourceUtils.getColor2(
                    ColorRes.accent_color_page_bkg_for_check_night_mode)
            ) {
                // Uses the same colour test as the status bar, so both bars switch between light
                // and dark together.
                window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
            } else {
                window.decorView.systemUiVisibility and
                        (View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv())
            }

        // Called after all window setup; it sets hasCallOnStartAnimStart, which the next onResume
        // needs before it can schedule onStartPageAnimEnd.
        onStartPageAnimStart()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Undoes the push made in onCreate.
        PageManager.pageStack.remove(this)
    }

    /** 页面的切换动画是否执行完毕 */
    private var hasCallOnStartAnimStart = false
    /**
     * Together the two flags make the end callback one-shot per instance: later onResume calls,
     * such as one after returning from another page, find hasCallOnStartAnimEnd already true.
     */
    private var hasCallOnStartAnimEnd = false
    private val weakHandler = WeakHandler()

    /** 页面首次显示到界面上时调用 */
    open fun onStartPageAnimStart() {
        hasCallOnStartAnimStart = true
        Logger.log(TAG, "onStartPageAnimStart: $this")
    }

    /** 页面首次显示到界面上后调用 */
    open fun onStartPageAnimEnd() {
        Logger.log(TAG, "onStartPageAnimEnd: $this")
    }

    override fun onResume() {
        super.onResume()
        // The end callback waits for the animation length read from integer resources. animType 0
        // uses none_anim_duration, and every other type, including 2 and 3, uses
        // slide_anim_duration.
        if (!hasCallOnStartAnimEnd && hasCallOnStartAnimStart) {
            hasCallOnStartAnimEnd = true
            val animDuration =
                if (pageConfig.animType == 0) {
                    PageManager.resources2
                        .getInteger(DimenRes.none_anim_duration)
                        .toLong()
                } else {
                    PageManager.resources2
                        .getInteger(DimenRes.slide_anim_duration)
                        .toLong()
                }
            // 将任务挂到弱引用链表的头部之后，再延迟执行
            val task = TaskNode(weakHandler.lock, Runnable { onStartPageAnimEnd() })
            // The task is linked directly after the list head while the head's lock is held, and
            // next.prev is fixed up when the list already has entries, so all four link updates
            // happen under one lock. Only after that is task.wrapper posted with the computed
            // delay.
            val head = weakHandler.runnables
            val lock = head.lock
            lock.lock()
            try {
                val next = head.next
                if (next != null) {
                    next.prev = task
                }
                task.next = next
                head.next = task
                task.prev = head
            } finally {
                lock.unlock()
            }
            weakHandler.handler.postDelayed(task.wrapper, animDuration)
        }
    }

    companion object {
        private const val TAG: String = "BaseActivity"
    }
}
