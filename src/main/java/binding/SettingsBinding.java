/*
 * Binds four different setting or timeline layouts into one set of Object fields. The meaning of
 * each field name depends on which constructor ran, and layoutVariant records that choice. The
 * three LinearLayout-rooted constructors set variants 1, 2 and 0, and the ConstraintLayout-rooted
 * constructor sets variant 3. The static bind method is the only code in this class that finds
 * views itself, and it always produces variant 3. getRoot casts rootLayout according to
 * layoutVariant. Because every field is an Object, callers must check layoutVariant and cast each
 * field to the class that variant stored.
 */
package binding;

import androidx.viewbinding.ViewBindings;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.solviria.offscreen.focus.itemview.TagIconView;
import com.solviria.offscreen.setting.view.SelectSettingItemView;
import com.solviria.offscreen.setting.view.SwitchSettingItemView;
import com.solviria.offscreen.setting.view.TextSettingItemView;
import com.solviria.offscreen.view.CustomTextView;
import com.solviria.offscreen.view.FitTextView;
import com.solviria.offscreen.view.titlebar.TitleBarView;

import app.res2.ResourceIds;

import androidx.viewbinding.ViewBinding;

public final class SettingsBinding implements ViewBinding {
    // Tells which constructor built this instance; 4 holds shape parts instead of views.
    public final int layoutVariant;

    /**
     * Variant 1: contentView and toggleView get TextSettingItemViews and tagView a
     * SwitchSettingItemView. rowView, spinnerView, inputView and titleBar get
     * SelectSettingItemViews, panelLayout and dropdownView are LinearLayouts, and headerView and
     * footerView are CustomTextViews.
     */
    public SettingsBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextSettingItemView titleTimeTextView,
        @NonNull LinearLayout footerIconView,
        @NonNull CustomTextView timelinePage,
        @NonNull SelectSettingItemView timelineFlowCount,
        @NonNull LinearLayout appIconListView,
        @NonNull CustomTextView appIconGroup,
        @NonNull TextSettingItemView detailTextView,
        @NonNull SwitchSettingItemView switchView,
        @NonNull SelectSettingItemView selectView,
        @NonNull SelectSettingItemView secondSelectView,
        @NonNull SelectSettingItemView thirdSelectView) {
        this.layoutVariant = 1;
        this.rootLayout = rootView;
        this.contentView = titleTimeTextView;
        this.panelLayout = footerIconView;
        this.headerView = timelinePage;
        this.rowView = timelineFlowCount;
        this.dropdownView = appIconListView;
        this.footerView = appIconGroup;
        this.toggleView = detailTextView;
        this.tagView = switchView;
        this.spinnerView = selectView;
        this.inputView = secondSelectView;
        this.titleBar = thirdSelectView;
    }

    /**
     * Variant 2 uses the same slot names for different kinds of view. toggleView and rowView hold
     * SwitchSettingItemViews and tagView a FrameLayout. titleBar holds a CustomTextView, the
     * argument named headerView, while the headerView field gets eventListBtn.
     */
    public SettingsBinding(
        @NonNull LinearLayout rootView,
        @NonNull SwitchSettingItemView titleFlowSwitch,
        @NonNull LinearLayout divider,
        @NonNull CustomTextView eventListBtn,
        @NonNull TextSettingItemView buttonView,
        @NonNull SwitchSettingItemView cornerView,
        @NonNull SelectSettingItemView button2View,
        @NonNull SelectSettingItemView button3View,
        @NonNull SelectSettingItemView orientationView,
        @NonNull FrameLayout text2View,
        @NonNull CustomTextView secondTextView,
        @NonNull CustomTextView headerView) {
      layoutVariant = 2;
      this.rootLayout = rootView;
        this.toggleView = titleFlowSwitch;
        this.panelLayout = divider;
        this.headerView = eventListBtn;
        this.contentView = buttonView;
        this.rowView = cornerView;
        this.dropdownView = button2View;
        this.spinnerView = button3View;
        this.inputView = orientationView;
        this.tagView = text2View;
        this.footerView = secondTextView;
        this.titleBar = headerView;
    }

    /**
     * Variant 3, the one bind builds: rootLayout, panelLayout and rowView are ConstraintLayouts,
     * contentView and tagView are TagIconViews, titleBar is a plain View, and the remaining fields
     * are CustomTextViews.
     */
    public SettingsBinding(
        @NonNull ConstraintLayout rootView,
        @NonNull ConstraintLayout bodyView,
        @NonNull CustomTextView subtitleView,
        @NonNull TagIconView titleView,
        @NonNull CustomTextView titleTimeTextView,
        @NonNull CustomTextView detailTextView,
        @NonNull ConstraintLayout contentView,
        @NonNull CustomTextView orientationView,
        @NonNull TagIconView footerView,
        @NonNull CustomTextView laterText2View,
        @NonNull CustomTextView secondTextView,
        @NonNull View ivBackground) {
      layoutVariant = 3;
      this.rootLayout = rootView;
        this.panelLayout = bodyView;
        this.headerView = subtitleView;
        this.contentView = titleView;
        this.footerView = titleTimeTextView;
        this.toggleView = detailTextView;
        this.rowView = contentView;
        this.dropdownView = orientationView;
        this.tagView = footerView;
        this.spinnerView = laterText2View;
        this.inputView = secondTextView;
        this.titleBar = ivBackground;
    }

    /**
     * Variant 0: contentView and toggleView are TextSettingItemViews, rowView an ImageView and
     * dropdownView a FitTextView. panelLayout is a LinearLayout, tagView and spinnerView are
     * FrameLayouts, inputView is an EditText, titleBar a TitleBarView, and headerView and
     * footerView are CustomTextViews.
     */
    public SettingsBinding(
        @NonNull LinearLayout rootView,
        @NonNull TextSettingItemView buttonView,
        @NonNull ImageView closeBtn,
        @NonNull FitTextView textView,
        @NonNull LinearLayout rowView,
        @NonNull FrameLayout timelinePage,
        @NonNull FrameLayout button1View,
        @NonNull CustomTextView titleTimeTextView,
        @NonNull TextSettingItemView panelLayout,
        @NonNull CustomTextView orientationView,
        @NonNull EditText secondTextView,
        @NonNull TitleBarView divider) {
      layoutVariant = 0;
      this.rootLayout = rootView;
        this.contentView = buttonView;
        this.rowView = closeBtn;
        this.dropdownView = textView;
        this.panelLayout = rowView;
        this.tagView = timelinePage;
        this.spinnerView = button1View;
        this.headerView = titleTimeTextView;
        this.toggleView = panelLayout;
        this.footerView = orientationView;
        this.inputView = secondTextView;
        this.titleBar = divider;
    }

    @Override
    @NonNull
    public View getRoot() {
        // Variants 0 to 2 cast to LinearLayout, which matches the LinearLayout root each of those
        // constructors takes; variant 3 falls to default and casts to ConstraintLayout.
        switch (layoutVariant) {
            case 0:
                return (LinearLayout) rootLayout;
            case 1:
                return (LinearLayout) rootLayout;
            case 2:
                return (LinearLayout) rootLayout;
            default:
                return (ConstraintLayout) rootLayout;
        }
    }

    /**
     * Sets only layoutVariant to 4; all twelve Object fields keep their default null.
     */
    public SettingsBinding(boolean include) {
        layoutVariant = 4;
    }

    /**
     * Typed Object so each constructor can put a different widget class in the same slot; the
     * compiler cannot check the cast a caller makes.
     */
    public Object rootLayout;
    public Object panelLayout;
    public Object contentView;
    public Object toggleView;
    public Object rowView;
    public Object dropdownView;
    public Object tagView;
    public Object spinnerView;
    public Object headerView;
    public Object footerView;
    public Object inputView;
    public Object titleBar;

    /**
     * Looks up twelve children of rootView by id in a fixed order, each only after all earlier
     * lookups succeeded, then builds a variant-3 binding with rootView cast to ConstraintLayout.
     * id always holds the id of the latest lookup, so when one returns null, control leaves the
     * nested ifs, breaks out of the labelled block, and the exception names exactly that id.
     * Example: if fragment_home_time_line_second_msg is missing, the six lookups before it
     * succeed, id is set to it, dropdownView comes back null, and the message ends with that
     * resource's name.
     */
    @NonNull
    public static SettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ResourceIds.fragment_home_time_line_first;
            ConstraintLayout contentView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (contentView != null) {
                id = ResourceIds.fragment_home_time_line_first_msg;
                CustomTextView rowView = (CustomTextView) ViewBindings.findChildViewById(rootView, id);
                if (rowView != null) {
                    id = ResourceIds.fragment_home_time_line_first_tag_icon_view;
                    TagIconView footerView = (TagIconView) ViewBindings.findChildViewById(rootView,
                            id);
                    if (footerView != null) {
                        id = ResourceIds.fragment_home_time_line_first_title;
                        CustomTextView panelLayout = (CustomTextView) ViewBindings.findChildViewById(rootView,
                                id);
                        if (panelLayout != null) {
                            id = ResourceIds.fragment_home_time_line_quote;
                            CustomTextView secondTextView = (CustomTextView) ViewBindings.findChildViewById(rootView,
                                    id);
                            if (secondTextView != null) {
                                id = ResourceIds.fragment_home_time_line_second;
                                ConstraintLayout layout2 = (ConstraintLayout) ViewBindings.findChildViewById(rootView,
                                        id);
                                if (layout2 != null) {
                                    id = ResourceIds.fragment_home_time_line_second_msg;
                                    CustomTextView dropdownView = (CustomTextView) ViewBindings.findChildViewById(rootView,
                                            id);
                                    if (dropdownView != null) {
                                        id = ResourceIds.fragment_home_time_line_second_tag_icon_view;
                                        TagIconView spinnerView = (TagIconView) ViewBindings.findChildViewById(rootView,
                                                id);
                                        if (spinnerView != null) {
                                            id = ResourceIds.fragment_home_time_line_second_title;
                                            CustomTextView inputView = (CustomTextView) ViewBindings.findChildViewById(rootView,
                                                    id);
                                            if (inputView != null) {
                                                id = ResourceIds.fragment_home_time_line_title;
                                                CustomTextView titleBar = (CustomTextView) ViewBindings.findChildViewById(rootView,
                                                        id);
                                                if (titleBar != null) {
                                                    id = ResourceIds.fragment_home_timeline_bkg;
                                                    View tableView = ViewBindings.findChildViewById(rootView, id);
                                                    if (tableView != null) {
                                                        id = ResourceIds.fragment_home_timeline_shadow_bkg;
                                                        // The shadow background must be present as well; if
                                                        // it is missing, bind throws like it does for the
                                                        // other views.
                                                        View titleView = ViewBindings.findChildViewById(rootView, id);
                                                        if (titleView != null) {
                                                            // The local names do not match the fields the views
                                                            // end up in. Through the variant-3 constructor,
                                                            // first becomes panelLayout, first_msg becomes
                                                            // headerView, the first tag icon becomes
                                                            // contentView, first_title becomes footerView and
                                                            // quote becomes toggleView. second becomes rowView,
                                                            // second_msg dropdownView, the second tag icon
                                                            // tagView, second_title spinnerView, title
                                                            // inputView, and timeline_bkg titleBar.
                                                            return new SettingsBinding((ConstraintLayout) rootView,
                                                                    contentView, rowView,
                                                                    footerView, panelLayout,
                                                                    secondTextView, layout2,
                                                                    dropdownView, spinnerView,
                                                                    inputView, titleBar,
                                                                    tableView);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; a complete set of views returns from
            // inside the nesting.
            break missingId;
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
