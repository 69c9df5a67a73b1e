/*
 * Computes shadow insets: horizontal is the shadow size and vertical is 1.5 times it. Corner
 * padding adds (1 − cos 45°), about 0.29, times the radius, so shadow 4 and radius 10 give 6.93
 * and 8.93.
 */
package drawable

import kotlin.math.cos

/** The padding a card's shadow needs on each side. */
object ShadowPadding {
    private val COS_45 = cos(Math.toRadians(45.0))

    @JvmStatic
    fun horizontal(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (maxShadowSize + (1 - COS_45) * cornerRadius).toFloat() else maxShadowSize

    @JvmStatic
    fun vertical(maxShadowSize: Float, cornerRadius: Float, addPaddingForCorners: Boolean): Float =
        if (addPaddingForCorners) (maxShadowSize * 1.5f + (1 - COS_45) * cornerRadius).toFloat()
        else maxShadowSize * 1.5f
}
