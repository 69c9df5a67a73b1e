package membership

import android.os.Bundle
import app.pro.ProUpdateEvent
import mvp.BasePresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** Shows the Pro page's texts once the view is attached, and again on every membership change. */
class ProPresenter : BasePresenter<ProView>() {
    override fun onPageCreate(savedInstanceState: Bundle?) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onViewAttached() {
        mvpView.updateTexts()
    }

    override fun onPageDestroy() {
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun proUpdateEvent(event: ProUpdateEvent) {
        mvpView.updateTexts()
    }
}
