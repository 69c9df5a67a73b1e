/*
 * Packs the views of several screens into one class. The kind constructor takes eight views in a
 * fixed order plus a kind, and a switch copies them into that kind's fields; a second constructor
 * fills a fixed set of seventeen fields with no kind. Every field is public and mutable, and any
 * field the chosen path skips stays null, so callers must read only the fields of the kind they
 * built. Some fields are written by more than one kind, so a non-null field alone does not show
 * which kind was built.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.solviria.offscreen.view.CustomTextView;

/**
 * View binding shared by several layouts of the same shape. Each constructor call names its
 * layout by kind, and the fields of that layout are filled from the views in order; fields of
 * the other layouts stay null. Fields are typed broadly, as the layouts hold different views.
 */
public final class ChooseTimerBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    /**
     * Filled only by kind 3, in declaration order from view1 to view8; titleBar is also written by
     * kind 8.
     */
    public View dateText;
    public View nextLayout;
    public View pager;
    public View preLayout;
    public View timeLayout;
    public View title;
    public View titleBar;
    public View titleEmoji;
    /** Kind 3 under the names the statistic screens read: pager, title and title emoji. */
    public ViewPager2 viewPager;
    /**
     * titleText and tagIconView repeat kind 3's sixth and eighth views, so title and titleText
     * hold the same object.
     */
    public View titleText;
    public View tagIconView;
    /** Kind 7 (the focus statistic overview) under the names the share page reads. */
    public View aldaTiaOverviewTotalTime;
    public View aldaTiaOverviewTotalTimeValue;
    public View aldaTiaOverviewTotalTimes;
    public View aldaTiaOverviewTotalTimesValue;
    /**
     * Filled only by kind 9, view1 to view8 in declaration order.
     */
    public View focusRemindSettingPlayVoiceOnMute;
    public View focusRemindSettingStartFocusNotify;
    public View focusRemindSettingStartFocusVibrate;
    public View focusRemindSettingStartFocusVoice;
    public View focusSettingRemindSettingFinishVibrate;
    public View focusSettingRemindSettingFinishVoice;
    public View focusSettingRemindSettingInterruptVibrate;
    public View focusSettingRemindSettingInterruptVoice;
    /**
     * Filled by kind 7 from all eight views; the last four also appear under the aldaTiaOverview
     * names.
     */
    public View timeTitle;
    public View timeValue;
    public View timesTitle;
    public View timesValue;
    public View totalTimeTitle;
    public View totalTimeValue;
    public View totalTimesTitle;
    public View totalTimesValue;
    /**
     * Filled by kind 8; pomodoroLayout is typed Object because kind 8 stores the sixth argument
     * without a cast.
     */
    public View chooseTimerAddtime;
    public View chooseTimerAddtimeLayout;
    public View chooseTimerCountDown;
    public View chooseTimerCountDownLayout;
    public View chooseTimerPomodoro;
    public Object pomodoroLayout;
    public View chooseTimerTitleBar;
    public View chooseTimerTypeArrow;
    /**
     * Kind 6 fills tagIcon through progressValue plus saveButton and shareButton; kind 5 fills
     * bottomLayout through scrollView and writes the same saveButton and shareButton fields from
     * its own views.
     */
    public View tagIcon;
    public View cardLayout;
    public View message;
    public View todayValue;
    public View totalValue;
    public View progressValue;
    public View saveButton;
    public View shareButton;
    public View bottomLayout;
    public View cancelButton;
    public View contentLayout;
    public View snapshotLayout;
    public View qrCode;
    public View scrollView;
    /**
     * Filled only by kind 4, in declaration order.
     */
    public View pickupTimes10;
    public View pickupTimes25;
    public View pickupTimesEvery;
    public View pickupTimesChallengeGapLayout;
    public View pickupTimesChallengeGapTitle;
    public View pickupTimesChallengeLimit;
    public View pickupTimesChallengeSwitch;
    public View pickupTimesChallengeTips;
    /**
     * Filled only by the seventeen-view constructor, together with contentLayout above, which kind
     * 5 also writes; the CustomTextView and ImageView fields get their types checked at compile
     * time through that constructor's parameter types.
     */
    public CustomTextView checkingEveryValue;
    public CustomTextView continuousUseLabel;
    public CustomTextView continuousUseValue;
    public CustomTextView detoxLabel;
    public CustomTextView detoxValue;
    public CustomTextView firstPickupLabel;
    public View firstPickupValue;
    public View lastPickupLabel;
    public View lastPickupValue;
    public View pickupsValue;
    public View screenTimeValue;
    public View sleepTimeLabel;
    public View sleepTimeValue;
    public View dailyTop;
    public ImageView notPrepareIcon;
    public View notPrepareLayout;

    /**
     * The sixth argument is an Object; every kind but 8 casts it to View, so a non-View there
     * throws ClassCastException, while null passes the cast and leaves the field null.
     */
    public ChooseTimerBinding(
        @NonNull View rootView,
        View view1,
        View view2,
        View view3,
        View view4,
        View view5,
        Object view6,
        View view7,
        View view8,
        int kind) {
        this.rootView = rootView;
        switch (kind) {
            case 3: // NewStatisticActivity
                dateText = view1;
                nextLayout = view2;
                pager = view3;
                preLayout = view4;
                timeLayout = view5;
                title = (View) view6;
                titleBar = view7;
                titleEmoji = view8;
                // Kind 3 needs view3 to be a ViewPager2 or null; pager and viewPager then hold the
                // same object, one typed View and one ViewPager2.
                viewPager = (ViewPager2) view3;
                titleText = (View) view6;
                tagIconView = view8;
                break;
            case 9: // FocusRemindSettingFragment
                focusRemindSettingPlayVoiceOnMute = view1;
                focusRemindSettingStartFocusNotify = view2;
                focusRemindSettingStartFocusVibrate = view3;
                focusRemindSettingStartFocusVoice = view4;
                focusSettingRemindSettingFinishVibrate = view5;
                focusSettingRemindSettingFinishVoice = (View) view6;
                focusSettingRemindSettingInterruptVibrate = view7;
                focusSettingRemindSettingInterruptVoice = view8;
                break;
            case 7: // AldaTiaItemView
                timeTitle = view1;
                timeValue = view2;
                timesTitle = view3;
                timesValue = view4;
                totalTimeTitle = view5;
                totalTimeValue = (View) view6;
                totalTimesTitle = view7;
                totalTimesValue = view8;
                // These aliases hold the same references as totalTimeTitle through
                // totalTimesValue; reassigning one field later does not update its alias.
                aldaTiaOverviewTotalTime = view5;
                aldaTiaOverviewTotalTimeValue = (View) view6;
                aldaTiaOverviewTotalTimes = view7;
                aldaTiaOverviewTotalTimesValue = view8;
                break;
            case 8: // ChooseTimerFragment
                chooseTimerAddtime = view1;
                chooseTimerAddtimeLayout = view2;
                chooseTimerCountDown = view3;
                chooseTimerCountDownLayout = view4;
                chooseTimerPomodoro = view5;
                pomodoroLayout = view6;
                chooseTimerTitleBar = view7;
                titleBar = view7; // ChooseTimerActivity reads the fragment's title bar by this name
                chooseTimerTypeArrow = view8;
                break;
            case 6: // ShareFocusActivity
                tagIcon = view1;
                cardLayout = view2;
                message = view3;
                todayValue = view4;
                totalValue = view5;
                progressValue = (View) view6;
                saveButton = view7;
                shareButton = view8;
                break;
            case 5: // ShareActivity
                bottomLayout = view1;
                cancelButton = view2;
                contentLayout = view3;
                snapshotLayout = view4;
                qrCode = view5;
                saveButton = (View) view6;
                scrollView = view7;
                shareButton = view8;
                break;
            case 4: // PickupTimesChallengeActivity
                pickupTimes10 = view1;
                pickupTimes25 = view2;
                pickupTimesEvery = view3;
                pickupTimesChallengeGapLayout = view4;
                pickupTimesChallengeGapTitle = view5;
                pickupTimesChallengeLimit = (View) view6;
                pickupTimesChallengeSwitch = view7;
                pickupTimesChallengeTips = view8;
                break;
            // A kind with no case, such as 1, leaves every field but rootView null and raises no
            // error.
            default:
                break;
        }
    }

    /**
     * Takes no kind and fills its fields in parameter order, view1 into contentLayout through
     * view17 into notPrepareLayout; all kind-based fields stay null.
     */
    public ChooseTimerBinding(
        @NonNull View rootView,
        View view1,
        CustomTextView view2,
        CustomTextView view3,
        CustomTextView view4,
        CustomTextView view5,
        CustomTextView view6,
        CustomTextView view7,
        View view8,
        View view9,
        View view10,
        View view11,
        View view12,
        View view13,
        View view14,
        View view15,
        ImageView view16,
        View view17) {
        this.rootView = rootView;
        contentLayout = view1;
        checkingEveryValue = view2;
        continuousUseLabel = view3;
        continuousUseValue = view4;
        detoxLabel = view5;
        detoxValue = view6;
        firstPickupLabel = view7;
        firstPickupValue = view8;
        lastPickupLabel = view9;
        lastPickupValue = view10;
        pickupsValue = view11;
        screenTimeValue = view12;
        sleepTimeLabel = view13;
        sleepTimeValue = view14;
        dailyTop = view15;
        notPrepareIcon = view16;
        notPrepareLayout = view17;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
