/*
 * Groups a root view, one LinearLayout and four nested bindings for a panel. Each nested binding
 * is stored twice, once under a general name and once under a chart-card name. Both names point at
 * the same object, so a change made through one name is seen through the other.
 */
package binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;


import androidx.viewbinding.ViewBinding;

public final class PanelBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final AddFocusBinding toolbar;

    @NonNull
    public final ChooseEmojiBinding listView;

    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final ChooseTimerBinding settingsPanel;

    @NonNull
    public final FocusGeneralSettingBinding chartPanel;
    /** The cards under the names the share page reads them: duration chart, tag chart, blocks, overview. */
    @NonNull
    public final ChooseEmojiBinding aldaTiaItemViewDurationChart;
    @NonNull
    public final FocusGeneralSettingBinding aldaTiaItemViewTagDurationChart;
    @NonNull
    public final AddFocusBinding aldaTiaItemViewBlockChart;
    @NonNull
    public final ChooseTimerBinding aldaTiaItemViewOverview;

    public PanelBinding(
        @NonNull View rootView,
        @NonNull AddFocusBinding backgroundView,
        @NonNull ChooseEmojiBinding panelView,
        @NonNull LinearLayout bottomView,
        @NonNull ChooseTimerBinding anchorView,
        @NonNull FocusGeneralSettingBinding limitRecyclerView) {
        // Pairs: listView and the duration-chart name share panelView, chartPanel and the
        // tag-chart name share limitRecyclerView, toolbar and the block-chart name share
        // backgroundView, and settingsPanel and the overview name share anchorView.
        this.rootView = rootView;
        this.toolbar = backgroundView;
        this.listView = panelView;
        this.containerLayout = bottomView;
        this.settingsPanel = anchorView;
        this.chartPanel = limitRecyclerView;
        this.aldaTiaItemViewDurationChart = panelView;
        this.aldaTiaItemViewTagDurationChart = limitRecyclerView;
        this.aldaTiaItemViewBlockChart = backgroundView;
        this.aldaTiaItemViewOverview = anchorView;
    }

    @Override
    @NonNull
    public final View getRoot() {
        return rootView;
    }
}
