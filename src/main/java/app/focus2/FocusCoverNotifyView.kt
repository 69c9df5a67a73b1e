/*
 * Hosts a notification cover whose behavior lives in a CoverNotifyHelper presenter. The init block
 * inflates the layout, wraps the found views in AddFocusBinding and sends button clicks to the
 * presenter, while the CoverView setters fill the bound views. setType passes a type to
 * presenter.showState, and the secondary button later branches on presenter.state. The presenter
 * listens on EventBus only while the view is attached to a window.
 */
package app.focus2

import android.content.Context
import android.graphics.Typeface
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import binding.AddFocusBinding
import app.dialog.PauseLimitDialog
import app.dialog.RealmTask
import org.greenrobot.eventbus.EventBus
import font.FontLoader
import app.log.Logger
import app.res2.FontRes
import app.res2.LayoutRes
import app.res2.ResourceIds
import app.settings.AppSettings
import text.TextSetter
import androidx.viewbinding.ViewBindings
import com.solviria.offscreen.view.CustomTextView
import io.realm.Realm
import java.util.Date

/**
 * 覆盖层通知视图控件
 * 
 * 显示专注提醒的覆盖层视图，包含标题、消息、图标和操作按钮。
 * 继承自 [FrameLayout] 并实现 [CoverView] 接口。
 * 支持动态设置提醒类型和内容。
 * 
 * 特性：
 * - 从 XML 布局文件加载 UI 组件
 * - 通过 [AddFocusBinding] 管理视图引用
 * - 支持通过 [FontLoader] 加载特殊字体
 * - 通过 [FocusController] 管理提醒逻辑
 * - 支持返回键处理和事件分发
 * 
 * @see CoverView
 * @see FocusController
 * @see AddFocusBinding
 */
class FocusCoverNotifyView @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context), CoverView {
    
    /**
     * Assigned once in the init block; every setter reads it, so no setter may run before init
     * finishes or the lateinit access throws.
     */
    private lateinit var binding: AddFocusBinding
    /**
     * Property initializers run before the init block, so the helper receives this view before the
     * layout is inflated and binding is assigned.
     */
    private val presenter = CoverNotifyHelper(this, context,this)
    
    init {
        // 从 XML 布局文件加载视图
        val view = LayoutInflater.from(context).inflate(LayoutRes.activity_focus_cover_notify, this, false)
        addView(view)
        
        // 查找所有视图组件
        val btn1 = ViewBindings.findChildViewById(view, ResourceIds.focus_cover_notify_btn1) as CustomTextView?  // 主操作按钮
        val btn2 = ViewBindings.findChildViewById(view, ResourceIds.focus_cover_notify_btn2) as CustomTextView?  // 次级操作按钮
        val icon = ViewBindings.findChildViewById(view, ResourceIds.focus_cover_notify_icon) as ImageView?  // 图标
        val msg = ViewBindings.findChildViewById(view, ResourceIds.focus_cover_notify_msg) as CustomTextView?  // 消息文本
        val title = ViewBindings.findChildViewById(view, ResourceIds.focus_cover_notify_title) as EmojiAppCompatTextView?  // 标题文本
        
        binding = AddFocusBinding(
            view as LinearLayout,
            btn1,
            btn2,
            icon,
            msg,
            title,
            5
        )

        // 为标题应用特殊字体（Inter UI Bold）
         title?.setTypeface(FontLoader.load(context, FontRes.inter_ui_bold), Typeface.BOLD)

        // 设置主按钮点击事件
        btn1?.setOnClickListener {
            presenter.onActionClicked()
        }
        
        // 设置次级按钮点击事件
        // 根据当前类型执行不同操作
        btn2?.setOnClickListener {
            // States 0, 1, 5 and 6 only dismiss, 2 and 8 do work before dismissing, 9 opens a
            // dialog with no dismiss call in this branch, and any other state makes the button do
            // nothing.
            when(presenter.state){

                0 -> {
                    presenter.dismiss()
                }
                1 -> {
                    presenter.dismiss()
                }
                2 -> {
                    // The package that Logger reports as on top goes through PackageNameMatcher
                    // kind 0, which upserts its App record with the flag true.
                    val currentPkg = Logger.getTopPackageName()
                    val task = PackageNameMatcher(currentPkg,0)
                    // 在默认 Realm 实例中执行任务，结束后关闭实例
                    var realm: Realm? = null
                    // The finally block closes the Realm even if the task throws, and dismiss runs
                    // only when the Realm work completed without throwing.
                    try {
                        realm = Realm.getDefaultInstance()
                        task.invoke(realm)
                    } finally {
                        if (realm != null && !realm.isClosed) {
                            realm.close()
                        }
                    }

                    presenter.dismiss()
                }
                5 -> {
                    presenter.dismiss()
                }
                6 -> {
                    presenter.dismiss()
                }

                8 -> {
                    // Nothing is stored until the user picks a value; the callback then saves the
                    // pause length in milliseconds and records the current time in
                    // screenTimePauseDate before dismissing.
                    PauseLimitDialog(presenter.context) { pauseMillis ->
                        val p=AppSettings
                        p.prefs.edit().putLong("screenTimePauseMillis", pauseMillis).apply()
                        p.screenTimePauseDate = Date()
                        presenter.dismiss()

                    }.show()


                }
                9 -> {
                    // The chosen pause length goes to RealmTask with kind 1 and the presenter, run
                    // on a default Realm that is closed afterwards.
                    PauseLimitDialog(presenter.context) { pauseMillis ->
                        val task = RealmTask(1, pauseMillis, presenter)
                        // 在默认 Realm 实例中执行任务，结束后关闭实例
                        var realm: Realm? = null
                        try {
                            realm = Realm.getDefaultInstance()
                            task.invoke(realm)
                        } finally {
                            if (realm != null && !realm.isClosed) {
                                realm.close()
                            }
                        }
                    }.show()
                 }
                else -> {

                }
            }

        }
    }
    
    /**
     * 分发按键事件
     * 
     * 处理返回键，通过 [FocusController] 控制视图关闭行为。
     * 
     * @param event 按键事件对象
     * @return 如果返回键被处理返回 `true`，否则调用父类方法
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            // Both the key-down and key-up events of a back press arrive here, so dismissIfAllowed
            // runs for each, and its result decides whether the event is consumed.
            KeyEvent.KEYCODE_BACK -> presenter.dismissIfAllowed()
            else -> super.dispatchKeyEvent(event)
        }
    }
    
    /**
     * 视图挂载到窗口时的回调
     * 
     * 注册事件总线，启用事件监听。
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // EventBus throws when a subscriber that is already registered registers again, so
        // repeated attaches check first.
        if (!EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().register(presenter)
        }
    }
    
    /**
     * 从窗口分离时的回调
     * 
     * 反注册事件总线，清理资源。
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Pairs with the registration above so that a detached view stops receiving events.
        EventBus.getDefault().unregister(presenter)
    }
    
    /**
     * 设置主按钮文本
     * 
     * @param text 要设置的文本内容
     */
    override fun setBtn1(text: CharSequence?) {
     (binding.btn1 as CustomTextView?)?.let { TextSetter.setText(it, text) }
    }
    
    /**
     * 设置次级按钮文本
     * 
     * @param text 要设置的文本内容
     */
    override fun setBtn2(text: CharSequence?) {

        (binding.btn2 as CustomTextView?)?.let { TextSetter.setText(it, text) }
    }
    
    /**
     * 设置图标
     * 
     * @param icon 图标资源 ID
     */
    override fun setIcon(icon: Int) {
        (binding.icon as ImageView?)?.setImageResource(icon)
    }
    
    /**
     * 设置消息文本
     * 
     * @param text 要设置的文本内容
     */
    override fun setMsg(text: CharSequence?) {
        (binding.msg as CustomTextView?)?.let { TextSetter.setText(it, text) }
    }
    
    /**
     * 设置通知标题
     * 
     * @param text 要设置的文本内容
     */
    override fun setNotifyTitle(text: CharSequence?) {
        (binding.title as EmojiAppCompatTextView?)?.let { TextSetter.setText(it, text) }

    }
    
    /**
     * 设置提醒类型
     * 
     * 根据类型更新视图内容和状态。
     * 
     * @param type 提醒类型
     */
    fun setType(type: Int) {
          // Only the presenter keeps the type; the secondary button's click handler reads it back
          // through presenter.state.
          presenter.showState(type)
    }
    
}
