package account

import android.widget.TextView
import androidx.lifecycle.LiveData
import org.robolectric.RuntimeEnvironment
import app.database.adapters.PurchaseState
import app.network2.StandInServerRule
import app.pro.ProState
import app.util.startDataSourceConnections
import app.res2.StringResources
import com.solviria.offscreen.pro.ProActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import tech.solviria.offscreen_android.utils.database.model.User
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {
    @get:Rule
    val stand = StandInServerRule()
    private val phone = "13800000000"
    private val accounts by lazy { AccountManager.getInstance(RuntimeEnvironment.getApplication()) }

    @After
    fun notPro() = ProState.setPro(false)

    /**
     * Adds an empty observer that is never removed, so the LiveData stays active and keeps taking
     * new values for the rest of the test.
     */
    private fun <T> watched(data: LiveData<T>) = data.also { it.observeForever {} }

    private val sub by lazy { watched(accounts.sub) }

    private fun status() = sub.value as PurchaseState?

    @Test
    fun membershipFromTheServerMakesProAndThePageShowsIt() {
        val token = stand.signUp(phone, "password1")
        val now = System.currentTimeMillis()
        // The membership runs from one second ago to a day ahead (86_400_000 ms is 24 hours), so
        // it is current whenever the check runs.
        stand.server.grantMembership(phone, "lifetime", now - 1000, now + 86_400_000)
        val page = Robolectric.buildActivity(ProActivity::class.java).setup().get()
        accounts.service
        accounts.login(phone, token)
        // ProState changes on the sync's thread before its event reaches the page's main thread.
        val title = { (page.binding.titleView as TextView).text.toString() }
        stand.waitUntil { status()?.isPro == true && ProState.isPro && title() == page.getString(StringResources.setting_pro_title) }
        assertEquals(page.getString(StringResources.setting_pro_title), title())
    }

    @Test
    fun storedMemberIsProAgainFromTheStart() {
        val token = stand.signUp(phone, "password1")
        val now = System.currentTimeMillis()
        stand.server.grantMembership(phone, "lifetime", now - 1000, now + 86_400_000)
        // The user an earlier run stored; this run starts not Pro until the start's billing set-up.
        accounts.currentUser
        runBlocking(Dispatchers.IO) { InsertUserTask(accounts, User(phone, token))() }
        assertFalse(ProState.isPro)
        startDataSourceConnections(RuntimeEnvironment.getApplication())
        stand.waitUntil { ProState.isPro }
    }

    @Test
    fun noMembershipStaysNotPro() {
        accounts.service
        accounts.login(phone, stand.signUp(phone, "password1"))
        stand.waitUntil { status() != null }
        assertFalse(status()!!.isPro)
        assertFalse(ProState.isPro)
    }

    @Test
    fun refusedTokenSignsOut() {
        // Observed before login, so the user set briefly by the refused sign-in is seen.
        val user = watched(accounts.currentUser)
        accounts.service
        accounts.login(phone, "stale")
        stand.waitUntil { user.value != null }
        // The user is first set, then cleared once the server refuses the token; the loop also
        // waits for a purchase status.
        stand.waitUntil { user.value == null && status() != null }
        assertFalse(ProState.isPro)
    }
}
