/*
 * Holds an optional `IWXAPI` client and a LiveData carrying the last WeChat Pay result. `instance`
 * and `LOCK` let callers share one manager by creating it under the lock.
 */
package app.network2

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.tencent.mm.opensdk.openapi.IWXAPI

class WeChatManager(application: Application) {

    var api: IWXAPI? = null

    val liveData = MutableLiveData<Any?>()

    /** The last WeChat Pay result. */
    val state: MutableLiveData<Any?> get() = liveData

    companion object {

        var instance: WeChatManager? = null

        val LOCK = Any()
    }
}
