/*
 * Runs the app's sign-up, sign-in, purchase and sign-out calls against a StandInServer started on
 * a free loopback port for each test. Verification codes are read from the server's console output
 * by swapping System.out while the code is requested. Tests register with a fresh code, then check
 * success bodies, error texts, order status and the 401 after sign-out.
 */
package app.network2

import java.io.ByteArrayOutputStream
import java.io.PrintStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import server.StandInServer
import tech.solviria.offscreen_android.utils.api.model.ConfirmPurchaseRequestBody
import tech.solviria.offscreen_android.utils.api.model.ConfirmPurchaseResponse
import tech.solviria.offscreen_android.utils.api.model.GetCodeRequestBody
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithAlipayRequestBody
import tech.solviria.offscreen_android.utils.api.model.SignInRequestBody
import tech.solviria.offscreen_android.utils.api.model.SignUpRequestBody

/** The app's API clients against the stand-in server on a free loopback port. */
class ServerApiTest {

    /**
     * Port 0 lets the OS pick a free port, and JUnit builds a new instance for each test method,
     * so each test gets its own server.
     */
    private val http = StandInServer().start(0)
    private val phone = "13800000000"

    @Before
    fun pointAtServer() {
        // The port is known only after the start, so the base URL is built here rather than fixed.
        System.setProperty("solviria.api.baseUrl", "http://127.0.0.1:${http.address.port}/")
    }

    @After
    fun stop() {
        http.stop(0)
        // Cleared so nothing run later keeps pointing at a stopped port.
        System.clearProperty("solviria.api.baseUrl")
    }

    /** Asks for a code and reads it where the server prints it. */
    private fun code(): String {
        val out = System.out
        val printed = ByteArrayOutputStream()
        // Autoflush makes each printed line reach the buffer before it is searched.
        System.setOut(PrintStream(printed, true))
        try {
            assertTrue(ApiFactory().getCode(GetCodeRequestBody(phone)).execute().isSuccessful)
        } finally {
            // Restored in finally so a failed request does not leave the console captured.
            System.setOut(out)
        }
        // The last six-digit run is taken because a line such as "code for 13800000000: 123456"
        // first yields 138000 from the phone. last() throws if nothing was printed.
        return Regex("\\d{6}").findAll(printed.toString()).last().value
    }

    private fun register(password: String): String =
        ApiFactory().signUp(SignUpRequestBody(phone, code(), password)).execute().body()!!.token!!

    @Test
    fun registeredUserSignsInAndWrongPasswordIsRefused() {
        register("password1")
        val api = ApiFactory()

        val signedIn = api.signIn(SignInRequestBody(phone, "password1")).execute()
        assertNotNull(signedIn.body()!!.token)

        // A wrong password gives a non-2xx reply, so body() is null and the server's text is in
        // errorBody().
        val refused = api.signIn(SignInRequestBody(phone, "password2")).execute()
        assertFalse(refused.isSuccessful)
        assertNull(refused.body())
        assertEquals("wrong password", refused.errorBody()!!.string())
    }

    @Test
    fun signUpWithWrongCodeIsRefused() {
        code()
        val response = ApiFactory().signUp(SignUpRequestBody(phone, "000000", "password1")).execute()
        assertFalse(response.isSuccessful)
        assertEquals("wrong code", response.errorBody()!!.string())
    }

    @Test
    fun confirmedOrderAndMembershipStayUnpaid() {
        val token = register("password1")
        val auth = AuthApiFactory.createAuthApi(token)
        val order = auth.purchaseWithAlipay(MakeOrderWithAlipayRequestBody("tech.solviria.offscreen_android.domestic.pro")).execute().body()!!

        val confirmed = auth.confirmPurchase(ConfirmPurchaseRequestBody(order.orderId)).execute().body()!!
        assertEquals(ConfirmPurchaseResponse.Status.CREATED, confirmed.orderStatus)
        assertNull(confirmed.membership)

        val membership = SignApiFactory.createSignApi(token).getMembership().execute()
        assertTrue(membership.isSuccessful)
        assertNull(membership.body())
    }

    @Test
    fun signedOutTokenIsRefused() {
        val token = register("password1")
        assertTrue(AuthApiFactory.createAuthApi(token).signOut().execute().isSuccessful)
        assertEquals(401, SignApiFactory.createSignApi(token).getMembership().execute().code())
    }
}
