/*
 * Handles the reply to a membership request. A successful reply starts a membership sync with its
 * body, and a 401 or 403 starts a reset followed by a sync. Any error body, or a failed call, is
 * logged under the BillingRepository tag.
 */
package account

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tech.solviria.offscreen_android.utils.database.model.Membership

/**
 * Answers GET memberships (FetchMembershipTask).
 */
internal class MembershipCallback(private val repository: AccountManager) : Callback<Membership> {

    override fun onFailure(call: Call<Membership>, t: Throwable) {
        Log.e("BillingRepository", t.toString())
    }

    override fun onResponse(call: Call<Membership>, response: Response<Membership>) {
        val membership = response.body()
        val successful = response.isSuccessful
        if (successful) {
            // Each task runs in a new IO scope that nothing cancels; the body passed here may
            // still be null.
            CoroutineScope(Dispatchers.IO + Job()).launch { SyncMembershipTask(repository, membership)() }
        }
        val code = response.code()
        if (code == 401 || code == 403) {
            CoroutineScope(Dispatchers.IO + Job()).launch { ResetAndSyncTask(repository)() }
        }
        val errorMessage = response.errorBody()?.string()
        if (errorMessage != null) {
            Log.e("BillingRepository", errorMessage)
        }
    }
}
