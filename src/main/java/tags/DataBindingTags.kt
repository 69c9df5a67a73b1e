package tags

import res.R

/** The view tag under which a layout's root keeps its data binding. */
object DataBindingTags {
    @JvmField
    val dataBinding: Int = R.id.dataBinding
}
