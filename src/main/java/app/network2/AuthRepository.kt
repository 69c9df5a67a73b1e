/*
 * Gathers the network and payment state for one application. The base API is created lazily.
 * Token-bound auth clients are rebuilt whenever the account store's user LiveData emits a user.
 * Shared `AppStateHolder` and `WeChatManager` instances are created once under their class locks.
 * Property initializers and the `init` block run in declaration order, so both holders and the
 * nullable client fields exist before the observer is registered.
 */
package app.network2

import android.app.Application
import account.AccountManager
import tech.solviria.offscreen_android.utils.api.SolviriaApi
import tech.solviria.offscreen_android.utils.api.SolviriaAuthApi
import tech.solviria.offscreen_android.utils.api.SolviriaAuthSignApi
import tech.solviria.offscreen_android.utils.database.model.User

class AuthRepository(application: Application) {

    val storage = AccountManager.getInstance(application)

    /**
     * `ApiFactory` runs only on the first read of `solviriaApi`; later reads reuse that client.
     */
    val apiLazy = lazy { ApiFactory() }

    val solviriaApi: SolviriaApi get() = apiLazy.value

    var authApi: SolviriaAuthApi? = null

    var authSignApi: SolviriaAuthSignApi? = null

    companion object {

        val LOCK = Any()

        var instance: AuthRepository? = null
    }

    /**
     * The first repository creates the holder under the lock, and later repositories get that same
     * instance.
     */
    val factory: AppStateHolder = synchronized(AppStateHolder.LOCK) {

        if (AppStateHolder.instance == null) {

            AppStateHolder.instance = AppStateHolder(application.applicationContext as Application)
        }

        AppStateHolder.instance!!
    }

    /**
     * Returns the same object as `factory`.
     */
    val alipayClient: AppStateHolder get() = factory

    /** The WeChat Pay side, whose results the purchase screen watches. */
    val session: WeChatManager get() = weChatManager

    val weChatManager: WeChatManager = synchronized(WeChatManager.LOCK) {

        if (WeChatManager.instance == null) {

            WeChatManager.instance = WeChatManager(application.applicationContext as Application)
        }

        WeChatManager.instance!!
    }

    init {

        // `observeForever` delivers an already stored value at once, so `onUser` may run during
        // construction. The observer is never tied to a lifecycle.
        storage.prefsLazy.value.observeForever(ObserverAdapter(::onUser))
    }

    /**
     * A stored user gets token clients built with its token, then its membership is fetched.
     */
    fun onUser(value: Any?) {
        // A null user changes nothing, so clients built for an earlier user stay in place.
        val user = value as User?
        if (user != null) {
            authApi = AuthApiFactory.createAuthApi(user.token)
            authSignApi = SignApiFactory.createSignApi(user.token)
            // The refresh runs only after both token clients have been rebuilt.
            storage.refresh()
        }
    }
}
