package widget

/** The text view that CustomTextView extends: appcompat's AppCompatTextView under its lost name. */
typealias TypefaceView = androidx.appcompat.widget.AppCompatTextView
