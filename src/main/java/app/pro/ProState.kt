package app.pro

import org.greenrobot.eventbus.EventBus

/**
 * Whether the user has Pro. It starts as not Pro; only the membership sync (the account package) sets it,
 * and each change is posted as a ProUpdateEvent.
 */
object ProState {

    @Volatile
    private var pro = false

    val isPro: Boolean
        get() = pro

    fun setPro(isPro: Boolean) {
        if (pro != isPro) {
            pro = isPro
            EventBus.getDefault().post(ProUpdateEvent())
        }
    }
}
