package binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.view.CustomTextView;

/** A focus setting row: its pro icon, right-hand layout and title. */
public final class FocusSettingItemViewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    public final ImageView proIcon;
    public final FrameLayout rightLayout;
    /** The right-hand layout under the name the row kinds use when they add their own view. */
    public final FrameLayout container;
    public final CustomTextView title;
    /** The switch of a switch row; null in the other row kinds. */
    public View switchView;

    public FocusSettingItemViewBinding(
            @NonNull View rootView,
            ImageView proIcon,
            FrameLayout rightLayout,
            CustomTextView title) {
        this.rootView = rootView;
        this.proIcon = proIcon;
        this.rightLayout = rightLayout;
        this.container = rightLayout;
        this.title = title;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
