/*
 * Holds the top row of a focus statistic card, with views the caller passes in ready-made, and
 * returns the root through getRoot. The share view is kept under two names, share and
 * aldaTiaCardTopLayoutShare.
 */
package binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.view.CustomTextView;

/** The top row of a focus statistic card. */
public final class FocusStatisticCardTopLayoutBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final ImageView icon;
    public final CustomTextView msg;
    public final View share;
    public final CustomTextView title;
    /** The share button under the name the share page reads it. */
    public final View aldaTiaCardTopLayoutShare;

    public FocusStatisticCardTopLayoutBinding(
            @NonNull View rootView,
            ImageView icon,
            CustomTextView msg,
            View share,
            CustomTextView title) {
        this.rootView = rootView;
        this.icon = icon;
        this.msg = msg;
        this.share = share;
        this.title = title;
        // Both share fields are final and set from the one argument, so a listener set through
        // either name lands on the same view.
        this.aldaTiaCardTopLayoutShare = share;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
