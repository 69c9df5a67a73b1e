package tags

import res.R

/** View tag keys. */
object TagKeys {

    /** The TextWatcher that SystemUtils.bindTextWatcher attached to a TextView. */
    @JvmField
    val textWatcher: Int = R.id.textWatcher
}
