/*
 * Holds three untyped values plus a kind code and serves two roles: a ViewBinding whose root is
 * the first value, and a Context plus TypedArray pair for resolving color attributes. The kind
 * picks which layout class getRoot casts the first value to.
 */
package app.database.adapters

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.view.RoundConstraintLayout

class TaggedHolder(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField var third: Any?,
    @JvmField val kind: Int,
) : ViewBinding {

    /**
     * Stores the context as first and the typed array as second, the pair that getColorStateList
     * reads.
     */
    constructor(context: Context, typedArray: TypedArray) : this(context, typedArray, null, 6)


    override fun getRoot(): View = when (this.kind) {
        8 -> this.first as ConstraintLayout
        7 -> this.first as RoundConstraintLayout
        else -> this.first as LinearLayout
    }

    fun getColorStateList(i: Int): ColorStateList? {
        val array = this.second as TypedArray
        if (array.hasValue(i)) {
            // A result of 0 means the attribute is not a resource reference, so AppCompat loading
            // is skipped.
            val resourceId = array.getResourceId(i, 0)
            val context = this.first as Context

            if (resourceId != 0) {
                val colorStateList = AppCompatResources.getColorStateList(context, resourceId)
                if (colorStateList != null) {
                    return colorStateList
                }
            }
        }
        // Reached when the attribute is absent, is not a reference, or AppCompat returns null;
        // TypedArray then resolves the value itself.
        return array.getColorStateList(i)
    }

}
