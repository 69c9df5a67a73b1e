package binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.solviria.offscreen.home.HomeEventLayout;
import com.solviria.offscreen.view.FitTextView;

/**
 * View binding of home_for_share_view, the day card that ShareContentPresenter renders for a
 * shared daily report: the screen-time ring, the app name, the date and the day's events.
 */
public final class HomeForShareViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppOperationBinding screenTime;

    @NonNull
    public final ImageView appName;

    @NonNull
    public final FitTextView date;

    @NonNull
    public final HomeEventLayout eventLayout;

    public HomeForShareViewBinding(@NonNull LinearLayout rootView,
            @NonNull AppOperationBinding screenTime, @NonNull ImageView appName,
            @NonNull FitTextView date, @NonNull HomeEventLayout eventLayout) {
        this.rootView = rootView;
        this.screenTime = screenTime;
        this.appName = appName;
        this.date = date;
        this.eventLayout = eventLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
