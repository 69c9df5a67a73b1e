/*
 * Holds an integer kind and two untyped slots, so it serves either as a view binding or as a plain
 * value pair. Each constructor sets the kind and fills the slots, and getRoot then casts primary
 * according to kind, so primary must hold the matching layout type whenever the object is used as
 * a binding.
 */
package app.database.adapters

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.solviria.offscreen.focus.statistic.AldaTiaItemView
import com.solviria.offscreen.view.FitTextView
import tech.solviria.offscreen_android.utils.database.BillingDatabase

class MultiHolder : ViewBinding {
    @JvmField
    val kind: Int
    @JvmField
    var primary: Any? = null
    @JvmField
    var secondary: Any? = null

    // The native-library lookup (kind 18) and the billing queries read the pair as first and second.
    var first: Any?
        get() = primary
        set(value) { primary = value }
    var second: Any?
        get() = secondary
        set(value) { secondary = value }

    constructor(kind: Int, primary: Any?, secondary: Any?) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
    }

    /**
     * Both slots stay null here.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Arguments arrive with secondary first, then primary.
     */
    constructor(secondary: Any?, primary: Any?, kind: Int, flag: Boolean) {
        this.kind = kind
        this.secondary = secondary
        this.primary = primary
    }


    /**
     * Kind 0 keeps the database in primary and an insert adapter in secondary, so getRoot cannot
     * be used on this instance.
     */
    constructor(database: BillingDatabase) {
        kind = 0
        primary = database
        secondary = BillingInsertAdapter(database, 1)
        ProStatusWriteAdapter(database, 0)
        ProStatusWriteAdapter(database, 1)
    }

    constructor(lay: ConstraintLayout, str: ImageView, str2: ImageView) {
        // Kind 21 has no branch of its own and resolves through the ConstraintLayout default.
        kind = 21
        primary = lay
        secondary = str2
    }

    constructor(view: LinearLayout, imageView: ImageView, statisticItemView: AldaTiaItemView, textView: FitTextView) {
        kind = 20
        primary = view
        secondary = statisticItemView
    }

    /**
     * A primary of any other type throws ClassCastException.
     */
    override fun getRoot(): View {
        return when (kind) {
            19 -> primary as FrameLayout
            20 -> primary as LinearLayout
            else -> primary as ConstraintLayout
        }
    }
}
