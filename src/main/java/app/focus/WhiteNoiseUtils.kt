/*
 * Decides whether a white-noise type string needs Pro, by checking it against a fixed free set,
 * and maps it to a display title through a when over the known types. The two functions share only
 * these type strings and can be called in any order.
 */
package app.focus

import app.core.ResourceUtils
import app.res2.StringResources

/** Titles of the white noises and which of them need Pro. */
object WhiteNoiseUtils {
    /** Off and the plain nature sounds are free; every other noise needs Pro. */
    private val freeNoises = setOf("off", "forest", "heavy_rain", "ocean")

    /**
     * Any string outside the free set counts as Pro, so an unknown or misspelt type such as "rain"
     * is reported as Pro.
     */
    fun isProNoise(type: String): Boolean = type !in freeNoises

    /**
     * An unknown type falls to the off title, so toLabel("rain") shows the same text as
     * toLabel("off").
     */
    fun toLabel(type: String): String = ResourceUtils.getString2(
        when (type) {
            "campfire" -> StringResources.focus_setting_white_noise_campfire
            "cave" -> StringResources.focus_setting_white_noise_cave
            "coffee_store" -> StringResources.focus_setting_white_noise_coffee_store
            "crickets" -> StringResources.focus_setting_white_noise_crickets
            "forest" -> StringResources.focus_setting_white_noise_forest
            "heavy_rain" -> StringResources.focus_setting_white_noise_heavy_rain
            "ocean" -> StringResources.focus_setting_white_noise_ocean
            "office" -> StringResources.focus_setting_white_noise_office
            "stream" -> StringResources.focus_setting_white_noise_stream
            "temple" -> StringResources.focus_setting_white_noise_temple
            "thunder" -> StringResources.focus_setting_white_noise_thunder
            "wind" -> StringResources.focus_setting_white_noise_wind
            "wind_chime" -> StringResources.focus_setting_white_noise_wind_chime
            else -> StringResources.focus_setting_white_noise_off
        }
    )
}
