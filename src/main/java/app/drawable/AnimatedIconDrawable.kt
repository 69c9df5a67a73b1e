package app.drawable

/** The animated vector drawable of a check box's button, with its registered callbacks. */
typealias AnimatedIconDrawable = androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat
