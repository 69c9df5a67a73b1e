package focus

/**
 * The white noises. Each name is the stored setting and the suffix of the noise's sound
 * (raw/white_noise_<name>) and icon.
 */
enum class WhiteNoiseType {
    off, campfire, cave, coffee_store, crickets, forest, heavy_rain, ocean, office, stream, temple, thunder, wind, wind_chime
}
