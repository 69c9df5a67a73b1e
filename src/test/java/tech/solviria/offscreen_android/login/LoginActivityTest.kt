/*
 * Robolectric drives LoginActivity's sign-in, register and reset-password flows against the stand
 * rule's server. Each test opens the activity at the login destination and fills fields by id or
 * through the current fragment's data binding. It then waits through stand.waitUntil for the
 * activity to finish, a toast or a navigation. Results are read back from AccountManager's current
 * user and from direct ApiFactory sign-in calls. Helpers idle the main looper before reading the
 * screen, so pending navigation has already run.
 */
package tech.solviria.offscreen_android.login

import account.AccountManager
import android.content.Intent
import android.os.Looper
import android.widget.EditText
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import app.network2.ApiFactory
import app.network2.StandInServerRule
import app.res2.ResourceIds
import app.res2.StringResources
import binding.LoginActivityBinding
import binding.RegisterFragmentBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tags.DataBindingTags
import tech.solviria.offscreen_android.utils.api.model.SignInRequestBody
import tech.solviria.offscreen_android.utils.database.model.User

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule
    val stand = StandInServerRule()
    private val phone = "13800000000"

    /**
     * The startDestinationId extra opens the login graph on the sign-in screen.
     */
    private fun start(): LoginActivity = Robolectric.buildActivity(
        LoginActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra("startDestinationId", ResourceIds.login_fragment)
    ).setup().get()

    /** The binding of the screen the login graph shows now. */
    private fun <T> screen(activity: LoginActivity): T {
        // Idling first lets a click's navigation finish before the current fragment is read.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(ResourceIds.login_nav_host) as NavHostFragment
        // The cast is unchecked: asking for the wrong binding type fails only where the result is
        // used, so the reset test passes Any to test the type itself.
        @Suppress("UNCHECKED_CAST")
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().getTag(DataBindingTags.dataBinding) as T
    }

    /** Types into the sign-in form's fields; returns its Log in button. */
    private fun type(activity: LoginActivity, phone: String, password: String): android.view.View {
        activity.findViewById<EditText>(ResourceIds.login_phone_input)!!.setText(phone)
        activity.findViewById<EditText>(ResourceIds.login_pwd_input)!!.setText(password)
        // Idling lets any posted reaction to the new text run before the button's enabled state is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.findViewById(ResourceIds.login_btn)!!
    }

    private fun signIn(activity: LoginActivity, password: String) {
        val logIn = type(activity, phone, password)
        // Fails here if validation left the button hidden or disabled, instead of clicking a dead
        // button.
        assertTrue(logIn.isShown && logIn.isEnabled)
        logIn.performClick()
    }

    /**
     * The current user cast to User?; null means nobody is signed in.
     */
    private fun user(activity: LoginActivity) = AccountManager.getInstance(activity.application).currentUser.value as User?

    @Test
    fun signInStoresTheUserAndCloses() {
        stand.signUp(phone, "password1")
        val activity = start()
        signIn(activity, "password1")
        // Success shows as the activity finishing, and only then is the stored user's phone
        // compared.
        stand.waitUntil { activity.isFinishing }
        assertEquals(phone, user(activity)!!.phone)
    }

    @Test
    fun wrongPasswordShowsTheServerTextAndStaysOpen() {
        stand.signUp(phone, "password1")
        val activity = start()
        signIn(activity, "password2")
        // The toast must carry the server's text exactly; the activity then stays open and no user
        // is stored.
        stand.waitUntil { ShadowToast.getTextOfLatestToast() == "wrong password" }
        assertFalse(activity.isFinishing)
        assertNull(user(activity))
    }

    /** The register form: send the code, fill it in, agree to the terms and submit. */
    private fun fillRegisterForm(activity: LoginActivity, password: String, confirmation: String = password) {
        val form = screen<RegisterFragmentBinding>(activity)
        // The code before sending; waiting until it changes shows a new code was issued for this
        // phone, and that code is then typed in.
        val sent = stand.code(phone)
        form.phoneField.setText(phone)
        form.submitText.performClick()
        stand.waitUntil { stand.code(phone) != sent }
        form.codeField.setText(stand.code(phone))
        form.passwordField.setText(password)
        form.confirmField.setText(confirmation)
        // Toggles password visibility; the mismatch test checks that both fields end with the same
        // input type.
        form.eyeIcon.performClick()
        // Clicked last, once every field is filled, as the submit step; submitText above is what
        // sent the code.
        form.mSendCodeButton.performClick()
    }

    /**
     * Three cases: "pass123" (7 characters) is too short while the 11-digit phone passes; a
     * 10-digit phone fails while "password1" passes; with both valid, Log in is enabled and
     * neither field shows an error.
     */
    @Test
    fun eachFieldIsCheckedByItsOwnRule() {
        val activity = start()
        val phoneField = activity.findViewById<EditText>(ResourceIds.login_phone_input)!!
        val passwordField = activity.findViewById<EditText>(ResourceIds.login_pwd_input)!!
        assertFalse(type(activity, phone, "pass123").isEnabled)
        assertNull(phoneField.error)
        assertEquals(activity.getString(StringResources.password_edit_text_length_too_short_error), passwordField.error.toString())
        assertFalse(type(activity, "1380000000", "password1").isEnabled)
        assertEquals(activity.getString(StringResources.phone_edit_text_length_error), phoneField.error.toString())
        assertNull(passwordField.error)
        assertTrue(type(activity, phone, "password-long").isEnabled)
        assertNull(phoneField.error)
        assertNull(passwordField.error)
    }

    @Test
    fun registerWithAnotherConfirmationIsRefused() {
        val activity = start()
        // Clicking agreementText leads to the register form that fillRegisterForm reads.
        screen<LoginActivityBinding>(activity).agreementText.performClick()
        fillRegisterForm(activity, "password1", "password2")
        assertEquals(activity.getString(StringResources.please_enter_valid_verify_password), ShadowToast.getTextOfLatestToast())
        val form = screen<RegisterFragmentBinding>(activity) // the eye shows both passwords
        assertEquals(form.passwordField.inputType, form.confirmField.inputType)
        assertEquals(404, ApiFactory().signIn(SignInRequestBody(phone, "password1")).execute().code())
    }

    @Test
    fun registerLinkSignsUpAndSignsIn() {
        val activity = start()
        screen<LoginActivityBinding>(activity).agreementText.performClick()
        fillRegisterForm(activity, "password1")
        stand.waitUntil { activity.isFinishing }
        assertEquals(phone, user(activity)!!.phone)
    }

    @Test
    fun forgotPasswordResetsItAndGoesBackToSignIn() {
        stand.signUp(phone, "password1")
        val activity = start()
        screen<LoginActivityBinding>(activity).forgotPasswordText.performClick()
        fillRegisterForm(activity, "password2")
        // The return to sign-in is seen as the current binding becoming LoginActivityBinding; the
        // new password then signs in directly, and the activity has not finished.
        stand.waitUntil { screen<Any>(activity) is LoginActivityBinding }
        assertTrue(ApiFactory().signIn(SignInRequestBody(phone, "password2")).execute().isSuccessful)
        assertFalse(activity.isFinishing)
    }
}
