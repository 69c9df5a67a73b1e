/*
 * Wraps a header layout and its three required child views: bind looks each one up by ID, and the
 * constructor only receives views that were all found. getRoot hands back the root it was bound
 * from. The root passed to bind must be a ConstraintLayout, and it must contain all three IDs.
 * Otherwise bind throws instead of returning a partial binding.
 */
package app.database.adapters;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solviria.offscreen.view.FitTextView;

import app.res2.ResourceIds;

/**
 * View binding of report_item_view_top, the header of a report card: an icon, the card title
 * (primary) and its date range (secondary).
 */
public final class ReportTopBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FitTextView primary;

    @NonNull
    public final FitTextView secondary;

    private ReportTopBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
            @NonNull FitTextView primary, @NonNull FitTextView secondary) {
        this.rootView = rootView;
        this.icon = icon;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReportTopBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when one fails it still holds the ID that was
        // not found. The views after it are never searched.
        int id = ResourceIds.report_item_view_top_icon;
        ImageView icon = ViewBindings.findChildViewById(rootView, id);
        if (icon != null) {
            id = ResourceIds.report_item_view_top_title;
            FitTextView primary = ViewBindings.findChildViewById(rootView, id);
            if (primary != null) {
                id = ResourceIds.report_item_view_top_date;
                FitTextView secondary = ViewBindings.findChildViewById(rootView, id);
                if (secondary != null) {
                    // The cast assumes the root is a ConstraintLayout; any other root type throws
                    // ClassCastException here.
                    return new ReportTopBinding((ConstraintLayout) rootView, icon, primary, secondary);
                }
            }
        }
        // Reached only when a lookup returned null; the message names the resource of that first
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
