/*
 * getMvpView returns null until onAttach has run, so a subclass that reads the view earlier gets
 * null.
 */
package mvp;

import android.os.Bundle;

/** Presenter that keeps the page it is attached to; every callback does nothing by default. */
public class BasePresenter<V extends PageView> implements Presenter {
    private V mvpView;

    public V getMvpView() {
        return mvpView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onAttach(PageView view) {
        // The cast is unchecked. A view of the wrong type fails only where a subclass uses it as
        // V, with a ClassCastException.
        mvpView = (V) view;
    }

    @Override
    public void onPageCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onViewAttached() {
    }

    @Override
    public void onPageSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onPageStart() {
    }

    @Override
    public void onPageResume() {
    }

    @Override
    public void onPagePause() {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public void onStartAnimStart() {
    }

    @Override
    public void onStartAnimEnd() {
    }

    @Override
    public void onPageDestroy() {
    }
}
