package app.task2

// The night-owl page's every-pickup row.
val binding.SettingsBinding.everyPickupItem get() = rowView as com.solviria.offscreen.setting.view.SelectSettingItemView
