package app.network2

import android.app.Application
import androidx.lifecycle.MutableLiveData

/**
 * Holds the result of the last Alipay payment, posted by PayResultHandler.
 */
class AppStateHolder(application: Application) {

    val data = MutableLiveData<ApiResult>()

    companion object {

        val LOCK = Any()

        var instance: AppStateHolder? = null
    }
}
