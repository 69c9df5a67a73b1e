package app.checkbox

import com.google.android.material.checkbox.MaterialCheckBox

/** The animation callback a material check box registers on its animated button drawable. */
class CheckBoxAnimationCallback(@JvmField val checkBox: MaterialCheckBox)
