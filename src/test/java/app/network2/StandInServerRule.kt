package app.network2

import account.AccountManager
import android.os.Looper
import app.pro.ProState
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.io.PrintStream
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.StandInServer
import tech.solviria.offscreen_android.utils.api.model.GetCodeRequestBody
import tech.solviria.offscreen_android.utils.api.model.SignUpRequestBody
import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * Runs the stand-in server on a free local port for one test, points the app's clients at it and
 * lets the test start signed out (the account singletons would keep the last test's app).
 */
class StandInServerRule : ExternalResource() {
    val server = StandInServer()
    private lateinit var http: HttpServer
    private val out = System.out
    private val printed = ByteArrayOutputStream()

    override fun before() {
        http = server.start(0)
        System.setProperty("solviria.api.baseUrl", "http://127.0.0.1:${http.address.port}/")
        System.setOut(PrintStream(object : OutputStream() {
            override fun write(b: Int) { printed.write(b); out.write(b) }
        }, true))
        AuthRepository.instance = null
        AppStateHolder.instance = null
        WeChatManager.instance = null
        BillingDatabase.instance = null
        AccountManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    override fun after() {
        System.setOut(out)
        http.stop(0)
        System.clearProperty("solviria.api.baseUrl")
    }

    /** The last verification code the server printed for the phone. */
    fun code(phone: String): String? =
        Regex("code for $phone: (\\d{6})").findAll(printed.toString()).lastOrNull()?.groupValues?.get(1)

    /** Registers a user straight with the server and returns its token. */
    fun signUp(phone: String, password: String): String {
        ApiFactory().getCode(GetCodeRequestBody(phone)).execute()
        return ApiFactory().signUp(SignUpRequestBody(phone, code(phone)!!, password)).execute().body()!!.token!!
    }

    /** A user with a lifetime membership signs in; the app's own sync makes it Pro. */
    fun becomePro(phone: String) {
        val token = signUp(phone, "password1")
        val now = System.currentTimeMillis()
        server.grantMembership(phone, "lifetime", now - 1000, now + 86_400_000)
        val accounts = AccountManager.getInstance(RuntimeEnvironment.getApplication())
        accounts.sub.observeForever {}
        accounts.service
        accounts.login(phone, token)
        waitUntil { ProState.isPro }
    }

    /** Runs the main looper until the condition holds (server answers and Room work come back on it), then once more. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // What the change posted to the main thread (page updates) runs before the test reads it.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
