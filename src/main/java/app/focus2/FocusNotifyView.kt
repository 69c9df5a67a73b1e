/*
 * Shows a notification view that closes itself after a timeout, with its actions handled by a
 * CoverNotifyHelper presenter. bindViews requires all six child views, builds GuideBinding and
 * wires the clicks: the button triggers the presenter's action, the close view and the inner
 * layout dismiss, and a tap elsewhere on the root calls dismissIfAllowed. One hideRunnable is
 * posted on attach, pushed back by every touch and cancelled on detach, and EventBus registration
 * follows the same attach and detach pair.
 */
package app.focus2

import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.emoji.widget.EmojiAppCompatTextView
import binding.GuideBinding
import org.greenrobot.eventbus.EventBus
import app.log.Logger
import app.res2.LayoutRes
import app.res2.ResourceIds
import text.TextSetter
import androidx.viewbinding.ViewBindings
import com.solviria.offscreen.view.CustomTextView
import java.util.concurrent.TimeUnit

class FocusNotifyView @JvmOverloads constructor(
    context: Context,
) : FrameLayout(context), CoverView {

        private lateinit var binding: GuideBinding
    val presenter = CoverNotifyHelper(this, context, this)

    private val hideRunnable = Runnable { presenter.dismiss() }

    init {
        // Passing this as the root attaches the inflated views directly to this FrameLayout, so
        // the lookups below search this.
        LayoutInflater.from(context).inflate(LayoutRes.activity_focus_notify, this)

        bindViews()
    }

    private fun bindViews() {


val btn =  ViewBindings.findChildViewById(this, ResourceIds.focus_notify_btn) as CustomTextView?
val close = ViewBindings.findChildViewById(this, ResourceIds.focus_notify_close) as FrameLayout?
val icon = ViewBindings.findChildViewById(this, ResourceIds.focus_notify_icon) as ImageView?
val layout = ViewBindings.findChildViewById(this, ResourceIds.focus_notify_layout) as ConstraintLayout?
val msg = ViewBindings.findChildViewById(this, ResourceIds.focus_notify_msg) as CustomTextView?
val title = ViewBindings.findChildViewById(this, ResourceIds.focus_notify_title) as EmojiAppCompatTextView?
if (
 btn ==  null ||

close == null ||

    icon == null ||

layout == null ||

    msg == null ||

title == null
) {
// Reports the first missing view in the same order as the check. With btn present and close
// absent, the message gives the resource name of focus_notify_close. The trailing null cannot be
// reached, because the enclosing condition guarantees that one view is null.
val missingId = if (  btn ==  null) ResourceIds.focus_notify_btn else  if (close == null) ResourceIds.focus_notify_close else  if (    icon == null) ResourceIds.focus_notify_icon else  if (layout == null) ResourceIds.focus_notify_layout else  if (    msg == null) ResourceIds.focus_notify_msg else  if (title == null) ResourceIds.focus_notify_title else null
throw  NullPointerException("Missing required view with ID: ".plus(        resources.getResourceName(missingId!!)
))
}
// Past the check every view is smart-cast to non-null, so the listeners below use them directly.
binding = GuideBinding(this ,
  btn ,
close ,
layout ,
    msg,
title)

        btn.setOnClickListener {
            presenter.onActionClicked()
        }
        close.setOnClickListener {
            presenter.dismiss()

        }

        (layout.layoutParams as LayoutParams).topMargin = Logger.statusBarHeight()
        // Fires only for clicks that no child consumes, such as taps on the root outside the inner
        // layout.
        setOnClickListener {
            presenter.dismissIfAllowed()
        }

        layout.setOnClickListener {
                presenter.dismiss()
                val context = presenter.context
                val activityManager =
                    context.getSystemService(
                        Context.ACTIVITY_SERVICE
                    ) as ActivityManager

                // At most 10 running tasks are examined, and the first whose top activity belongs
                // to this app is brought to the front; moveTaskToFront needs the REORDER_TASKS
                // permission.
                val taskList = activityManager.getRunningTasks(10)


                for (task in taskList) {
                    val topActivity = task.topActivity
                    if (TextUtils.equals(topActivity?.packageName, context.packageName)) {
                        activityManager.moveTaskToFront(task.id, 0)
                        break
                    }
                }

        }

    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return when (event.keyCode) {
            KeyEvent.KEYCODE_BACK -> presenter.dismissIfAllowed()

            else -> super.dispatchKeyEvent(event)
        }
    }
    
    /**
     * 分发触摸事件
     * 
     * 用户交互时重置自动关闭计时器
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        removeCallbacks(hideRunnable)
        // Every touch event restarts the countdown, not only a click; a touch 4 seconds after
        // attach moves the dismissal to 10 seconds after attach.
        postDelayed(hideRunnable,DELAY_MILLIS)
        return super.dispatchTouchEvent(ev)
    }
    
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (!EventBus.getDefault().isRegistered(presenter)) {
            EventBus.getDefault().register(presenter)
        }
        
        // 窗口挂载时启动自动关闭倒计时
        removeCallbacks(hideRunnable)
        // Removing first keeps at most one pending hideRunnable when the view is attached again.
        postDelayed(hideRunnable,DELAY_MILLIS)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        EventBus.getDefault().unregister(presenter)
        // Cancels the pending timeout so presenter.dismiss is not called for a detached view.
        removeCallbacks(hideRunnable)
    }

    override fun setBtn1(text: CharSequence?) {
        // These casts throw if the bound fields do not hold these view types.
        TextSetter.setText(binding.focusNotifyBtn as CustomTextView, text)
    }

    override fun setBtn2(text: CharSequence?) {

    }

    override fun setIcon(@DrawableRes icon: Int) {

    }

    override fun setMsg(text: CharSequence?) {
    TextSetter.setText(binding.focusNotifyMsg as CustomTextView, text)

    }

    override fun setNotifyTitle(text: CharSequence?) {
    TextSetter.setText(binding.focusNotifyTitle as EmojiAppCompatTextView, text)

    }

    /**
     * 设置提醒类型
     * 
     * @param type 提醒类型
     */
    fun setType(type: Int) {
          presenter.showState(type)
    }
    companion object{
        /**
         * Six seconds, or 6000 milliseconds, used by both the attach timer and the touch timer.
         */
        val DELAY_MILLIS = TimeUnit.SECONDS.toMillis(6)
    }


}
