package com.solviria.offscreen.setting

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import binding.ListItemBinding

// The night-owl notify page's views under the names the page reads them by. ListItemBinding keeps
// them under the names of its variant-0 constructor's parameter order, in which the page passes
// them: the gentle, aggressive and custom rows, their select marks, the custom pro badge and the
// custom text.
val ListItemBinding.containerGroup get() = galleryView as ConstraintLayout
val ListItemBinding.primaryLayout get() = mainLayout
val ListItemBinding.secondaryLayout get() = stackContainer
val ListItemBinding.pagerView get() = indicatorView as ImageView
val ListItemBinding.badgeView get() = countBar as ImageView
val ListItemBinding.footerView get() = labelView
