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

    private fun start(): LoginActivity = Robolectric.buildActivity(
        LoginActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LoginActivity::class.java)
            .putExtra("startDestinationId", ResourceIds.login_fragment)
    ).setup().get()

    /** The binding of the screen the login graph shows now. */
    private fun <T> screen(activity: LoginActivity): T {
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentById(ResourceIds.login_nav_host) as NavHostFragment
        @Suppress("UNCHECKED_CAST")
        return host.childFragmentManager.primaryNavigationFragment!!.requireView().getTag(DataBindingTags.dataBinding) as T
    }

    private fun signIn(activity: LoginActivity, password: String) {
        activity.findViewById<EditText>(ResourceIds.login_phone_input)!!.setText(phone)
        activity.findViewById<EditText>(ResourceIds.login_pwd_input)!!.setText(password)
        activity.findViewById<android.view.View>(ResourceIds.login_btn)!!.performClick()
    }

    private fun user(activity: LoginActivity) = AccountManager.getInstance(activity.application).currentUser.value as User?

    @Test
    fun signInStoresTheUserAndCloses() {
        stand.signUp(phone, "password1")
        val activity = start()
        signIn(activity, "password1")
        stand.waitUntil { activity.isFinishing }
        assertEquals(phone, user(activity)!!.phone)
    }

    @Test
    fun wrongPasswordShowsTheServerTextAndStaysOpen() {
        stand.signUp(phone, "password1")
        val activity = start()
        signIn(activity, "password2")
        stand.waitUntil { ShadowToast.getTextOfLatestToast() == "wrong password" }
        assertFalse(activity.isFinishing)
        assertNull(user(activity))
    }

    /** The register form: send the code, fill it in, agree to the terms and submit. */
    private fun fillRegisterForm(activity: LoginActivity, password: String, confirmation: String = password) {
        val form = screen<RegisterFragmentBinding>(activity)
        val sent = stand.code(phone)
        form.phoneField.setText(phone)
        form.submitText.performClick()
        stand.waitUntil { stand.code(phone) != sent }
        form.codeField.setText(stand.code(phone))
        form.passwordField.setText(password)
        form.confirmField.setText(confirmation)
        form.eyeIcon.performClick()
        form.mSendCodeButton.performClick()
    }

    @Test
    fun shortPasswordIsRefusedBeforeAnyRequest() {
        val activity = start()
        signIn(activity, "pass")
        assertEquals(activity.getString(StringResources.please_enter_valid_password), ShadowToast.getTextOfLatestToast())
        assertEquals(LoginViewModel.LoginButtonStatus.State.ERROR, screen<LoginActivityBinding>(activity).loginViewModel!!.loginButtonStatusLiveData.value!!.state)
    }

    @Test
    fun registerWithAnotherConfirmationIsRefused() {
        val activity = start()
        screen<LoginActivityBinding>(activity).agreementText.performClick()
        fillRegisterForm(activity, "password1", "password2")
        assertEquals(activity.getString(StringResources.please_enter_valid_verify_password), ShadowToast.getTextOfLatestToast())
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
        stand.waitUntil { screen<Any>(activity) is LoginActivityBinding }
        assertTrue(ApiFactory().signIn(SignInRequestBody(phone, "password2")).execute().isSuccessful)
        assertFalse(activity.isFinishing)
    }
}
