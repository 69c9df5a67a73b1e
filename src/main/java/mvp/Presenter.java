package mvp;

import android.os.Bundle;

/** Page lifecycle callbacks that BaseMvpActivity and BaseMvpFragment hand on to their presenter. */
public interface Presenter {
    void onAttach(PageView view);

    void onPageCreate(Bundle savedInstanceState);

    void onViewAttached();

    void onPageSaveInstanceState(Bundle outState);

    void onPageStart();

    void onPageResume();

    void onPagePause();

    void onPageStop();

    void onStartAnimStart();

    void onStartAnimEnd();

    void onPageDestroy();
}
