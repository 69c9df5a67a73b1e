package app.task2

import binding.SettingsBinding2

// The settings tab's rows under their layout ids' names. SettingsBinding2 keeps them under the
// names of its constructor's parameter order; SettingFragment passes them in that order.
val SettingsBinding2.fragmentSettingProLayout get() = headerLayout
val SettingsBinding2.fragmentSettingProMsg get() = titleText
val SettingsBinding2.fragmentSettingProTitle get() = subtitleText
val SettingsBinding2.fragmentSettingTitleBar get() = titleBar
val SettingsBinding2.settingAlwaysAllow get() = accountItem
val SettingsBinding2.settingAppLimit get() = passwordItem
val SettingsBinding2.settingBackUpRestore get() = phoneItem
val SettingsBinding2.settingBackUpToLocalAuto get() = pushSwitch
val SettingsBinding2.settingBackUpToLocalNow get() = languageItem
val SettingsBinding2.settingBottomAppNameIcon get() = avatarImage
val SettingsBinding2.settingContinuousUseChallenge get() = cacheItem
val SettingsBinding2.settingCreateOneYearAppUsage get() = logoutButton
val SettingsBinding2.settingDailyInsightReport get() = notifySwitch
val SettingsBinding2.settingExceptionMock get() = deleteButton
val SettingsBinding2.settingFancyText get() = footerLayout
val SettingsBinding2.settingFaqs get() = aboutItem
val SettingsBinding2.settingFeedback get() = feedbackItem
val SettingsBinding2.settingLayoutScreenTimeChallenge get() = versionItem
val SettingsBinding2.settingLayoutWeekStart get() = privacyItem
val SettingsBinding2.settingNightOwlReminder get() = termsItem
val SettingsBinding2.settingNotRecord get() = shareItem
val SettingsBinding2.settingOffScreenIos get() = bottomLayout
val SettingsBinding2.settingOtherAppLayout get() = actionLayout
val SettingsBinding2.settingOtherAppTitle get() = footerText
val SettingsBinding2.settingPermissions get() = helpItem
val SettingsBinding2.settingPickUpDb get() = exitButton
val SettingsBinding2.settingPickupTimeChallenge get() = rateItem
val SettingsBinding2.settingPickupTimeFormat get() = shopItem
val SettingsBinding2.settingPrivacyPolicy get() = clearItem
val SettingsBinding2.settingShareToFriends get() = themeItem
val SettingsBinding2.settingTermsOfService get() = lockItem
val SettingsBinding2.settingVersion get() = versionText
val SettingsBinding2.settingWeeklyInsightReport get() = vibrateSwitch
val SettingsBinding2.settingWriteLogToLocal get() = soundSwitch

// The night-owl page's every-pickup row.
val binding.SettingsBinding.everyPickupItem get() = rowView as com.solviria.offscreen.setting.view.SelectSettingItemView
