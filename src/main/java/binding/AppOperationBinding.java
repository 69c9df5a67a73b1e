package binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

/**
 * View binding shared by several layouts of the same shape: a root and four views. The kind
 * names the layout, and its fields are filled from the views in order; fields of the other
 * layouts stay null. Fields are typed broadly, as the layouts hold different views.
 */
public final class AppOperationBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public View bottomTipsView;
    public View recyclerView;
    public View title;
    public View titleBar;
    public View closeButton;
    public View messageView;
    public View titleView;
    public View topSpace;
    public View clockView;
    public View progressView;
    public View timeView;
    public View tipsView;
    public View separator;
    public View content;
    public View icon;
    public View inputView;
    public View okView;
    public View okIconView;
    public View previewView;
    public View backgroundView;
    public View durationText;

    public AppOperationBinding(@NonNull View rootView, View view1, View view2, View view3,
            View view4, int kind) {
        this.rootView = rootView;
        switch (kind) {
            case 4: // app operation page
                bottomTipsView = view1;
                recyclerView = view2;
                title = view3;
                titleBar = view4;
                break;
            case 5: // pro page
                closeButton = view1;
                messageView = view2;
                titleView = view3;
                topSpace = view4;
                break;
            case 6: // add-time timer view
                clockView = view1;
                progressView = view2;
                timeView = view3;
                tipsView = view4;
                break;
            case 7: // app operation list item
                separator = view1;
                content = view2;
                icon = view3;
                title = view4;
                break;
            case 9: // night owl custom notify dialog
                inputView = view1;
                okView = view2;
                okIconView = view3;
                previewView = view4;
                break;
            case 8: // calendar date item: background, day number, duration text, duration bar
                backgroundView = view1;
                content = view2;
                durationText = view3;
                progressView = view4;
                break;
            case 10: // home screen-time ring: ring (also the clickable content), icon, time, tips
                progressView = view1;
                content = view1;
                icon = view2;
                timeView = view3;
                tipsView = view4;
                break;
            default: // 8: calendar date item, whose views are read from the item itself
                break;
        }
    }

    /** Binds a home screen-time ring layout (home_screen_time_item_view), kind 10. */
    @NonNull
    public static AppOperationBinding bind(@NonNull View rootView) {
        int[] ids = {ResourceIds.home_screen_time_item_view_progress,
                ResourceIds.home_screen_time_item_view_icon,
                ResourceIds.home_screen_time_item_view_time,
                ResourceIds.home_screen_time_item_view_tips};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + rootView.getResources().getResourceName(ids[i]));
            }
        }
        return new AppOperationBinding(rootView, views[0], views[1], views[2], views[3], 10);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
