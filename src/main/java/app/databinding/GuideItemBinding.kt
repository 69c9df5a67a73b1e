package app.databinding

/** The two-view binding under the package this caller names. */
typealias GuideItemBinding = binding.GuideItemBinding
