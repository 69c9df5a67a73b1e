/*
 * Title bar with a left button, a title, two right buttons and a bottom divider, all set up from
 * XML attributes when the view is built. When attached, if both transparentStyle and
 * transparentBindViewId are set, it finds the bound view among its ancestors' subtrees and hooks a
 * listener holding alphaHelper onto it. The listeners registered on alphaHelper then receive its
 * alpha. On detach it unhooks that listener and clears alphaHelper's listeners, so each attach is
 * expected to pair with a detach. Button clicks go through onClick to the stored listeners, and
 * the left button falls back to onBackPressed.
 */
package com.solviria.offscreen.view.titlebar

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.solviria.offscreen.view.ScrollListenerScrollView
import compat.ColorCompat
import compat.DrawableCompat
import app.core.ResourceUtils
import app.res2.ColorRes
import app.res2.DimenIds
import app.res2.LayoutRes
import res.R
import app.res2.ResourceIds
import app.titlebar.AlphaController
import app.titlebar.AlphaControllerHolder
import scrollalpha.AppBarAlphaListener
import scrollalpha.ChartValueSelector
import app.titlebar.ScrollAlphaListener
import scrollalpha.SoundLoadListener
import app.titlebar.TitleBarAlphaListener
import app.log.Logger
import app.log.ViewUtils

open class TitleBarView : ConstraintLayout, View.OnClickListener {
    val leftButton: ImageView
    val titleView: TextView
    val rightButton1: ImageView
    val rightButton2: ImageView
    val bottomLine: View

    private var leftBtnClickListener: View.OnClickListener? = null
    private var rightBtn1ClickListener: View.OnClickListener? = null
    private var rightBtn2ClickListener: View.OnClickListener? = null

    var showBottomLine: Boolean = true
    var transparentStyle: Int = 0
    var transparentBindViewId: Int = -1

    /**
     * Shared by every attach cycle; starts at alpha 0, and its range and views are filled in only
     * by onAttachedToWindow.
     */
    private var alphaHelper: AlphaController = AlphaController().apply { this.alpha = 0f  }
    /**
     * boundView and boundListener are set together in the same branch, so onDetachedFromWindow can
     * remove exactly the listener it added; boundListener is Any because it holds one of three
     * listener types.
     */
    private var boundView: View? = null
    private var boundListener: Any? = null

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs, -1) {
        // The layout must be inflated before the lookups below; each !! throws if the layout lacks
        // that id.
        inflate(getContext(), LayoutRes.title_bar_view, this)
        leftButton = findViewById<ImageView>(ResourceIds.title_bar_view_left_btn)!!
        titleView = findViewById<TextView>(ResourceIds.title_bar_view_title)!!
        rightButton1 = findViewById<ImageView>(ResourceIds.title_bar_view_right_btn1)!!
        rightButton2 = findViewById<ImageView>(ResourceIds.title_bar_view_right_btn2)!!
        bottomLine = findViewById<View>(ResourceIds.title_bar_view_bottom_line)!!
        leftButton.setOnClickListener(this)
        rightButton1.setOnClickListener(this)
        rightButton2.setOnClickListener(this)
        val titleLayoutParams = titleView.layoutParams
        // Height is the bar height plus the status bar height, so the title area also spans the
        // status bar; for example, a 144 px bar and a 63 px status bar give 207 px.
        titleLayoutParams.height =
            ResourceUtils.getDimensionPixelSize2(DimenIds.title_bar_view_height) +
                    Logger.statusBarHeight()
        titleView.layoutParams = titleLayoutParams

        val typedArray = getContext().obtainStyledAttributes(
            attrs,
            R.styleable.TitleBarView,
            -1,
            -1
        )
        // -1 means the attribute was not given, so the image from the layout stays.
        val srcRes = typedArray.getResourceId(
            R.styleable.TitleBarView_leftImg,
            -1
        )
        if (srcRes != -1) {
            leftButton.setImageResource(srcRes)
        }
        val src1Res = typedArray.getResourceId(
            R.styleable.TitleBarView_rightImg1,
            -1
        )
        if (src1Res != -1) {
            rightButton1.setImageResource(src1Res)
        }
        val src2Res = typedArray.getResourceId(
            R.styleable.TitleBarView_rightImg2,
            -1
        )
        if (src2Res != -1) {
            rightButton2.setImageResource(src2Res)
        }
        val drawableStartRes = typedArray.getResourceId(
            R.styleable.TitleBarView_titleLeftDrawable,
            -1
        )
        if (drawableStartRes != -1) {
            // Placed at the start of the title with its intrinsic bounds; the other three sides
            // are cleared.
            val drawable = DrawableCompat.getDrawable(getResources(), drawableStartRes, context.theme)
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
        }
        // Defaults to showing the divider; the value is kept because onAttachedToWindow decides
        // whether the divider fades.
        showBottomLine = typedArray.getBoolean(R.styleable.TitleBarView_showBottomLine, true)
        bottomLine.visibility = if (showBottomLine) View.VISIBLE else View.GONE

        val title = typedArray.getString(R.styleable.TitleBarView_title)
        titleView.text = title

        // Both values are only stored here and used on attach; style 0 or id -1 turns the
        // transparency behaviour off.
        transparentStyle = typedArray.getInt(R.styleable.TitleBarView_transparentStyle, 0)
        transparentBindViewId = typedArray.getResourceId(
            R.styleable.TitleBarView_transparentBindView, 
            -1
        )
        // Recycled only after every attribute has been read.
        typedArray.recycle()
    }

    final override fun onAttachedToWindow() {
        val localTransparentBindViewId = transparentBindViewId
        val localTransparentStyle = transparentStyle
        super.onAttachedToWindow()
        // Transparency needs both a style and a target id.
        if (localTransparentBindViewId != -1 && localTransparentStyle != 0) {
            var bindView: View? = null
            var p:ViewParent? = parent
            // Walks up one ancestor at a time and searches that ancestor's whole subtree, so the
            // nearest ancestor that contains the id wins; if none does, bindView stays null and
            // the else branch below logs an error.
            while (null == bindView && p != null) {
                bindView = (p as? ViewGroup)?.findViewById(localTransparentBindViewId)
                p = p.parent
            }

            val alphaViews: MutableList<View> = mutableListOf()

            // Styles 1 and 3 get a TitleBarAlphaListener on this view.
            val alphaTextListener = if (localTransparentStyle == 1 || localTransparentStyle == 3) true else false
            // Only styles 2 and 3 fade the title itself; any other style fades at most the
            // divider.
            when (localTransparentStyle) {
                2 -> {
                    alphaViews.add(titleView)
                }
                3 -> {
                    alphaViews.add(titleView)
                }
            }
            // The divider is faded only when it is shown.
            if (showBottomLine) {
                alphaViews.add(bottomLine)
            }
            // The range is the bar height alone, without the status bar height that the
            // constructor adds to the title.
            val firstMainOffset = getResources().getDimensionPixelSize(DimenIds.title_bar_view_height)
            alphaHelper.range = firstMainOffset
            alphaHelper.views = alphaViews

            when (bindView) {
                is ScrollListenerScrollView -> {
                    val scrollListener = AlphaControllerHolder(alphaHelper)
                    // The list is created lazily because it may still be null.
                    if (bindView.scrollListeners == null) {
                        bindView.scrollListeners = ArrayList<Any?>()
                    }
                    bindView.scrollListeners!!.add(scrollListener)
                    boundView = bindView; boundListener = scrollListener
                }
                is AppBarLayout -> {
                    val offsetListener = AppBarAlphaListener(alphaHelper)
                    (bindView as AppBarLayout).addOnOffsetChangedListener(offsetListener)
                    boundView = bindView; boundListener = offsetListener
                }
                is RecyclerView -> {
                    val recyclerListener = ScrollAlphaListener(alphaHelper)
                    (bindView as RecyclerView).addOnScrollListener(recyclerListener)
                    boundView = bindView; boundListener = recyclerListener
                }
                else -> {
                    Log.e("ScrollChangeAlphaHelper", "setTransparentBindViewId error," +
                            "NOT SUPPORT bindView")
                }
            }
            // Alpha is reset before the listeners below are added; each new listener is then given
            // the current alpha right away so it starts in sync.
            alphaHelper.setAlpha(0f)

            if (alphaTextListener) {
                val alphaHelper2 = TitleBarAlphaListener(this)
                if (alphaHelper.listeners == null) {
                    alphaHelper.listeners = ArrayList()
                }
                alphaHelper.listeners!!.add(alphaHelper2)
                alphaHelper2.onAlphaChanged(alphaHelper.alpha)
            }

            // Pairs each chosen view with buttonTextColor and textColorPrimary: style 1 covers the
            // left button and the title, style 3 only the left button, and style 2 registers
            // colorChanger with an empty list.
            val colorChanger = ChartValueSelector()
            val leftBtnStartColor = ColorCompat.getColor(getResources(), ColorRes.buttonTextColor, context.theme)
            val leftBtnEndColor = ColorCompat.getColor(getResources(), ColorRes.textColorPrimary, context.theme)
            val alphaViews2 = arrayListOf<SoundLoadListener>()
            val leftButton = leftButton
            when (localTransparentStyle) {
                1 -> {
                    alphaViews2.add(SoundLoadListener(leftButton, leftBtnStartColor, leftBtnEndColor))
                    alphaViews2.add(SoundLoadListener(titleView, leftBtnStartColor, leftBtnEndColor))
                }
                3 -> {
                    alphaViews2.add(SoundLoadListener(leftButton, leftBtnStartColor, leftBtnEndColor))
                }
            }
            colorChanger.alphaViews = alphaViews2
            // Detach from any previous controller before binding to this one
            colorChanger.controller?.listeners?.remove(colorChanger)
            if (alphaHelper.listeners == null) {
                alphaHelper.listeners = ArrayList()
            }
            // Registered after its views are set, then given the current alpha before its
            // controller is recorded.
            alphaHelper.listeners!!.add(colorChanger)
            colorChanger.setAlpha(alphaHelper.alpha)
            colorChanger.controller = alphaHelper
        }
    }

    final override fun onDetachedFromWindow() {
        // The casts match because boundView and boundListener are always assigned in the same
        // branch; if nothing was bound, no branch runs.
        when (val v = boundView) {
            is ScrollListenerScrollView -> v.scrollListeners?.remove(boundListener)
            is AppBarLayout -> v.removeOnOffsetChangedListener(boundListener as AppBarAlphaListener)
            is RecyclerView -> v.removeOnScrollListener(boundListener as ScrollAlphaListener)
        }
        boundView = null
        boundListener = null
        // Clearing drops the TitleBarAlphaListener and colorChanger added on attach, so a later
        // attach does not stack a second copy of each.
        alphaHelper.listeners?.clear()
        super.onDetachedFromWindow()
    }

    final override fun onClick(v: View) {
        val id = v.id
        if (id == ResourceIds.title_bar_view_left_btn) {
            // Without a left listener, the left button calls onBackPressed, but only when the
            // context is the Activity itself; a wrapped context does nothing.
            if (null != leftBtnClickListener) {
                leftBtnClickListener?.onClick(leftButton)
            } else {
                val activity = getContext()
                if (activity is Activity) {
                    activity.onBackPressed()
                }
            }
        } else if (id == ResourceIds.title_bar_view_right_btn1) {
            // A right button with no listener ignores clicks.
            rightBtn1ClickListener?.onClick(rightButton1)
        } else if (id == ResourceIds.title_bar_view_right_btn2) {
            rightBtn2ClickListener?.onClick(rightButton2)
        }
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitle(@StringRes title: Int) {
        titleView.setText(title)
    }

    fun setLeftBtnResId(@DrawableRes resId: Int) {
        leftButton.setImageResource(resId)
    }

    fun setRightBtn1ResId(@DrawableRes resId: Int) {
        rightButton1.setImageResource(resId)
    }

    fun setRightBtn2ResId(@DrawableRes resId: Int) {
        rightButton2.setImageResource(resId)
    }

    /**
     * Besides enabling or disabling the button, it passes the same flag to
     * ViewUtils.setEnabledAlpha.
     */
    fun setRightBtn1Enable(enable: Boolean) {
        rightButton1.isEnabled = enable
        ViewUtils.setEnabledAlpha(rightButton1, enable)
    }

    /**
     * Passing null restores the onBackPressed fallback.
     */
    fun setLeftBtnClickListener(listener: View.OnClickListener?) {
        leftBtnClickListener = listener
    }

    fun setRightBtn1ClickListener(listener: View.OnClickListener?) {
        rightBtn1ClickListener = listener
    }

    fun setRightBtn2ClickListener(listener: View.OnClickListener?) {
        rightBtn2ClickListener = listener
    }

    companion object {
        @JvmStatic
        fun setTitleViewHeight(view: View) {
            val layoutParams = view.layoutParams
            layoutParams.height =
                ResourceUtils.getDimensionPixelSize2(DimenIds.title_bar_view_height) +
                        Logger.statusBarHeight()
        }
    }

}
