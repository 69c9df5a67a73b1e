package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import app.res2.LayoutRes;
import app.res2.ResourceIds;
import com.solviria.offscreen.focus.itemview.TagIconView;
import com.solviria.offscreen.view.CustomTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding shared by several layouts of the same shape: a root and seven views. The kind
 * names the layout, and its fields are filled from the views in order; fields of the other
 * layouts stay null. Fields are typed broadly, as the layouts hold different views.
 */
public final class CreateTagBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public View delete;
    public View emojiIcon;
    public View emojiArrow;
    public View timer;
    public View title;
    public View titleBar;
    public View mask;
    public View chooseTimerPomodoroAutoBreak;
    public View pomodoroChooseTime;
    public View pomodoroCount;
    public View pomodoroDuration;
    public View pomodoroLongBreak;
    public View pomodoroShortBreak;
    public View pomodoroTime;
    public View amPmPicker;
    public View dayPicker;
    public View hourPicker;
    public View icon;
    public View minutePicker;
    public View ok;

    /* Kind 4, a row of a statistic pie list (focus_statistic_tag_list_item_view). */
    public TagIconView tagIcon;
    public CustomTextView titleText;
    public ImageView alwaysAllowedIcon;
    public ImageView limitIcon;
    public CustomTextView percentText;
    public View progressBar;
    public View anchorView;

    /** Inflates a pie list row (kind 4). */
    @NonNull
    public static CreateTagBinding inflate(@NonNull LayoutInflater inflater) {
        View root = inflater.inflate(LayoutRes.focus_statistic_tag_list_item_view, null, false);
        CreateTagBinding b = new CreateTagBinding(root, null, null, null, null, null, null, null, 4);
        b.tagIcon = root.findViewById(ResourceIds.focus_statistic_tag_list_item_view_tag_icon_view);
        b.titleText = root.findViewById(ResourceIds.focus_statistic_tag_list_item_view_title);
        b.alwaysAllowedIcon = root.findViewById(ResourceIds.focus_statistic_tag_list_item_view_always_allow);
        b.limitIcon = root.findViewById(ResourceIds.focus_statistic_tag_list_item_view_limit);
        b.percentText = root.findViewById(ResourceIds.focus_statistic_tag_list_item_view_msg);
        b.progressBar = root.findViewById(ResourceIds.focus_statistic_tag_list_item_view_progress);
        b.anchorView = root.findViewById(ResourceIds.focus_statistic_tag_list_item_view_progress_bkg);
        return b;
    }

    public CreateTagBinding(@NonNull View rootView, View view1, View view2, View view3,
            View view4, View view5, View view6, View view7, int kind) {
        this.rootView = rootView;
        switch (kind) {
            case 1: // create tag page
                delete = view1;
                emojiIcon = view2;
                emojiArrow = view3;
                timer = view4;
                title = view5;
                titleBar = view6;
                mask = view7;
                break;
            case 2: // pomodoro settings of the choose timer page
                chooseTimerPomodoroAutoBreak = view1;
                pomodoroChooseTime = view2;
                pomodoroCount = view3;
                pomodoroDuration = view4;
                pomodoroLongBreak = view5;
                pomodoroShortBreak = view6;
                pomodoroTime = view7;
                break;
            case 3: // date picker dialog
                amPmPicker = view1;
                dayPicker = view2;
                hourPicker = view3;
                icon = view4;
                minutePicker = view5;
                ok = view6;
                title = view7;
                break;
            default:
                break;
        }
    }

    /** The date picker dialog's day, hour and minute columns, under their layout ids. */
    public View getDialogDatePickerDay() {
        return dayPicker;
    }

    public View getDialogDatePickerHour() {
        return hourPicker;
    }

    public View getDialogDatePickerMinute() {
        return minutePicker;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
