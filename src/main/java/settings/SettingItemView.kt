package settings

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.res2.LayoutRes
import app.res2.ResourceIds
import res.R

/**
 * Base of the settings rows (text, switch, select): inflates the row frame, a title, a bottom line
 * and the container on the right that each subclass fills with its own content. The title comes
 * from the row's setting_item_view_title attribute.
 */
open class SettingItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /** The row frame's views; contentContainer takes the subclass's content. */
    class Binding(val root: View, val title: View, val contentContainer: FrameLayout, val bottomLine: View)

    val binding: Binding

    init {
        LayoutInflater.from(context).inflate(LayoutRes.setting_item_view, this)
        binding = Binding(
            this,
            requireViewById<View>(ResourceIds.setting_item_view_title),
            requireViewById<FrameLayout>(ResourceIds.setting_item_view_right_layout),
            requireViewById<View>(ResourceIds.setting_item_view_bottom_line)
        )
        val ta = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView)
        (binding.title as TextView).text = ta.getString(R.styleable.SettingItemView_setting_item_view_title)
        ta.recycle()
    }
}
