package model

/** The kind of timer a focus record was made with, stored as Focus.typeString. */
enum class FocusTypeInfo {
    pomodoro,
    countdown,
    addtime
}
