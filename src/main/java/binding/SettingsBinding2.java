/*
 * A ViewBinding for a settings page rooted at a LinearLayout, which getRoot returns. Every view is
 * stored under two field names, a short generic one and a setting-page one. The constructor
 * assigns each argument to both, so the two fields of a pair always hold the same object. The
 * generic names often point to a different setting than their paired names do, so go by the
 * pairings noted below rather than the generic name.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.solviria.offscreen.setting.view.SwitchSettingItemView;
import com.solviria.offscreen.setting.view.TextSettingItemView;
import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.view.titlebar.TitleBarView;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding2 implements ViewBinding {
    /**
     * Passed first to the constructor and returned by getRoot. It is the only view without a
     * second name.
     */
    public final LinearLayout rootLayout;

    /**
     * headerLayout is fragmentSettingProLayout, titleText is fragmentSettingProMsg, and
     * subtitleText is fragmentSettingProTitle.
     */
    public final ConstraintLayout headerLayout;
    public final CustomTextView titleText;
    public final CustomTextView subtitleText;

    /**
     * avatarImage is settingBottomAppNameIcon.
     */
    public final ImageView avatarImage;

    /**
     * logoutButton is settingCreateOneYearAppUsage, deleteButton is settingExceptionMock, and
     * exitButton is settingPickUpDb.
     */
    public final Button logoutButton;
    public final Button deleteButton;
    public final Button exitButton;

    /**
     * titleBar is fragmentSettingTitleBar.
     */
    public final TitleBarView titleBar;

    /**
     * accountItem is settingAlwaysAllow, passwordItem is settingAppLimit, phoneItem is
     * settingBackUpRestore, languageItem is settingBackUpToLocalNow, cacheItem is
     * settingContinuousUseChallenge, aboutItem is settingFaqs, feedbackItem is settingFeedback,
     * versionItem is settingLayoutScreenTimeChallenge, privacyItem is settingLayoutWeekStart,
     * termsItem is settingNightOwlReminder, shareItem is settingNotRecord, helpItem is
     * settingPermissions, rateItem is settingPickupTimeChallenge, shopItem is
     * settingPickupTimeFormat, clearItem is settingPrivacyPolicy, themeItem is
     * settingShareToFriends, and lockItem is settingTermsOfService.
     */
    public final TextSettingItemView accountItem;
    public final TextSettingItemView passwordItem;
    public final TextSettingItemView phoneItem;
    public final TextSettingItemView languageItem;
    public final TextSettingItemView cacheItem;
    public final TextSettingItemView aboutItem;
    public final TextSettingItemView feedbackItem;
    public final TextSettingItemView versionItem;
    public final TextSettingItemView privacyItem;
    public final TextSettingItemView termsItem;
    public final TextSettingItemView shareItem;
    public final TextSettingItemView helpItem;
    public final TextSettingItemView rateItem;
    public final TextSettingItemView shopItem;
    public final TextSettingItemView clearItem;
    public final TextSettingItemView themeItem;
    public final TextSettingItemView lockItem;

    /**
     * pushSwitch is settingBackUpToLocalAuto, notifySwitch is settingDailyInsightReport,
     * vibrateSwitch is settingWeeklyInsightReport, and soundSwitch is settingWriteLogToLocal.
     */
    public final SwitchSettingItemView pushSwitch;
    public final SwitchSettingItemView notifySwitch;
    public final SwitchSettingItemView vibrateSwitch;
    public final SwitchSettingItemView soundSwitch;

    /**
     * footerLayout is settingFancyText, and versionText is settingVersion.
     */
    public final ConstraintLayout footerLayout;
    public final CustomTextView versionText;

    /**
     * bottomLayout is settingOffScreenIos, actionLayout is settingOtherAppLayout, and footerText
     * is settingOtherAppTitle.
     */
    public final ConstraintLayout bottomLayout;
    public final LinearLayout actionLayout;
    public final CustomTextView footerText;

    /* The settings page's names for the same views, in the constructor's order. */
    public final ConstraintLayout fragmentSettingProLayout;
    public final CustomTextView fragmentSettingProMsg;
    public final CustomTextView fragmentSettingProTitle;
    public final TitleBarView fragmentSettingTitleBar;
    public final TextSettingItemView settingAlwaysAllow;
    public final TextSettingItemView settingAppLimit;
    public final TextSettingItemView settingBackUpRestore;
    public final SwitchSettingItemView settingBackUpToLocalAuto;
    public final TextSettingItemView settingBackUpToLocalNow;
    public final ImageView settingBottomAppNameIcon;
    public final TextSettingItemView settingContinuousUseChallenge;
    public final Button settingCreateOneYearAppUsage;
    public final SwitchSettingItemView settingDailyInsightReport;
    public final Button settingExceptionMock;
    public final ConstraintLayout settingFancyText;
    public final TextSettingItemView settingFaqs;
    public final TextSettingItemView settingFeedback;
    public final TextSettingItemView settingLayoutScreenTimeChallenge;
    public final TextSettingItemView settingLayoutWeekStart;
    public final TextSettingItemView settingNightOwlReminder;
    public final TextSettingItemView settingNotRecord;
    public final ConstraintLayout settingOffScreenIos;
    public final LinearLayout settingOtherAppLayout;
    public final CustomTextView settingOtherAppTitle;
    public final TextSettingItemView settingPermissions;
    public final Button settingPickUpDb;
    public final TextSettingItemView settingPickupTimeChallenge;
    public final TextSettingItemView settingPickupTimeFormat;
    public final TextSettingItemView settingPrivacyPolicy;
    public final TextSettingItemView settingShareToFriends;
    public final TextSettingItemView settingTermsOfService;
    public final CustomTextView settingVersion;
    public final SwitchSettingItemView settingWeeklyInsightReport;
    public final SwitchSettingItemView settingWriteLogToLocal;


    /**
     * Arguments are positional and many share a type, including seventeen TextSettingItemView and
     * four SwitchSettingItemView. Passing two of the same type in the wrong order still compiles
     * and puts the wrong view under both of its names.
     */
    public SettingsBinding2(LinearLayout rootView, ConstraintLayout headerLayout, CustomTextView titleText, CustomTextView subtitleText, TitleBarView titleBar, TextSettingItemView accountItem, TextSettingItemView passwordItem, TextSettingItemView phoneItem, SwitchSettingItemView pushSwitch, TextSettingItemView languageItem, ImageView avatarImage, TextSettingItemView cacheItem, Button logoutButton, SwitchSettingItemView notifySwitch, Button deleteButton, ConstraintLayout footerLayout, TextSettingItemView aboutItem, TextSettingItemView feedbackItem, TextSettingItemView versionItem, TextSettingItemView privacyItem, TextSettingItemView termsItem, TextSettingItemView shareItem, ConstraintLayout bottomLayout, LinearLayout actionLayout, CustomTextView footerText, TextSettingItemView helpItem, Button exitButton, TextSettingItemView rateItem, TextSettingItemView shopItem, TextSettingItemView clearItem, TextSettingItemView themeItem, TextSettingItemView lockItem, CustomTextView versionText, SwitchSettingItemView vibrateSwitch, SwitchSettingItemView soundSwitch) {
        this.rootLayout = rootView;
        this.headerLayout = headerLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.titleBar = titleBar;
        this.accountItem = accountItem;
        this.passwordItem = passwordItem;
        this.phoneItem = phoneItem;
        this.pushSwitch = pushSwitch;
        this.languageItem = languageItem;
        this.avatarImage = avatarImage;
        this.cacheItem = cacheItem;
        this.logoutButton = logoutButton;
        this.notifySwitch = notifySwitch;
        this.deleteButton = deleteButton;
        this.footerLayout = footerLayout;
        this.aboutItem = aboutItem;
        this.feedbackItem = feedbackItem;
        this.versionItem = versionItem;
        this.privacyItem = privacyItem;
        this.termsItem = termsItem;
        this.shareItem = shareItem;
        this.bottomLayout = bottomLayout;
        this.actionLayout = actionLayout;
        this.footerText = footerText;
        this.helpItem = helpItem;
        this.exitButton = exitButton;
        this.rateItem = rateItem;
        this.shopItem = shopItem;
        this.clearItem = clearItem;
        this.themeItem = themeItem;
        this.lockItem = lockItem;
        this.versionText = versionText;
        this.vibrateSwitch = vibrateSwitch;
        this.soundSwitch = soundSwitch;
        // This second block reuses the same parameters, which is what makes each pair one object.
        // A view added to the layout needs a line in both blocks to be reachable under both of its
        // names.
        this.fragmentSettingProLayout = headerLayout;
        this.fragmentSettingProMsg = titleText;
        this.fragmentSettingProTitle = subtitleText;
        this.fragmentSettingTitleBar = titleBar;
        this.settingAlwaysAllow = accountItem;
        this.settingAppLimit = passwordItem;
        this.settingBackUpRestore = phoneItem;
        this.settingBackUpToLocalAuto = pushSwitch;
        this.settingBackUpToLocalNow = languageItem;
        this.settingBottomAppNameIcon = avatarImage;
        this.settingContinuousUseChallenge = cacheItem;
        this.settingCreateOneYearAppUsage = logoutButton;
        this.settingDailyInsightReport = notifySwitch;
        this.settingExceptionMock = deleteButton;
        this.settingFancyText = footerLayout;
        this.settingFaqs = aboutItem;
        this.settingFeedback = feedbackItem;
        this.settingLayoutScreenTimeChallenge = versionItem;
        this.settingLayoutWeekStart = privacyItem;
        this.settingNightOwlReminder = termsItem;
        this.settingNotRecord = shareItem;
        this.settingOffScreenIos = bottomLayout;
        this.settingOtherAppLayout = actionLayout;
        this.settingOtherAppTitle = footerText;
        this.settingPermissions = helpItem;
        this.settingPickUpDb = exitButton;
        this.settingPickupTimeChallenge = rateItem;
        this.settingPickupTimeFormat = shopItem;
        this.settingPrivacyPolicy = clearItem;
        this.settingShareToFriends = themeItem;
        this.settingTermsOfService = lockItem;
        this.settingVersion = versionText;
        this.settingWeeklyInsightReport = vibrateSwitch;
        this.settingWriteLogToLocal = soundSwitch;
    }

    @Override
    public final View getRoot() {
        return rootLayout;
    }

}
