/*
 * Robolectric opens ProActivity, reads the data binding of the purchase sheet it hosts, and checks
 * the sheet both signed out and signed in. Sign-in goes straight through AccountManager with the
 * token from stand.signUp. Each signed-in test waits for overseasLayout to turn visible before
 * clicking. Results are read from the sheet's views and view model, from ProState, and from direct
 * auth and sign API calls made with that token.
 */
package tech.solviria.offscreen_android.purchase

import account.AccountManager
import android.view.View
import org.robolectric.RuntimeEnvironment
import app.network2.AuthApiFactory
import app.network2.SignApiFactory
import app.network2.StandInServerRule
import app.pro.ProState
import app.res2.ResourceIds
import app.res2.StringResources
import binding.ProPurchaseBinding
import com.solviria.offscreen.pro.ProActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import tags.DataBindingTags
import tech.solviria.offscreen_android.login.LoginActivity
import tech.solviria.offscreen_android.utils.api.model.ConfirmPurchaseRequestBody

@RunWith(RobolectricTestRunner::class)
class PurchaseBottomFragmentTest {
    @get:Rule
    val stand = StandInServerRule()
    private val phone = "13800000000"

    /** The Pro page as the Pro gates open it, and the purchase sheet it hosts. */
    private fun open(): Pair<ProActivity, ProPurchaseBinding> {
        // The sheet is the fragment in activity_pro_purchase; its root view carries the binding
        // under DataBindingTags.dataBinding.
        val page = Robolectric.buildActivity(ProActivity::class.java).setup().get()
        val sheet = page.supportFragmentManager.findFragmentById(com.solviria.offscreen.R.id.activity_pro_purchase)!!
        return page to sheet.requireView().getTag(DataBindingTags.dataBinding) as ProPurchaseBinding
    }

    /** Signs in as the sign-in screen does, once the page is open. */
    private fun signIn(): String = stand.signUp(phone, "password1").also {
        // also passes the token from signUp to login and then returns it, for the tests' later API
        // calls.
        AccountManager.getInstance(RuntimeEnvironment.getApplication()).login(phone, it)
    }

    @Test
    fun proPageShowsTheOfferAndThePriceFromTheServer() {
        val (page, sheet) = open()
        assertEquals(page.getString(StringResources.setting_not_pro_title), (page.binding.titleView as android.widget.TextView).text.toString())
        // The price text arrives later, so the test waits until it starts with ¥18.00.
        stand.waitUntil { sheet.domesticPurchaseText.text.startsWith("¥18.00") }
        assertEquals(View.VISIBLE, sheet.rootLayout.visibility)
    }

    @Test
    fun signedOutSheetOpensSignIn() {
        val (page, sheet) = open()
        sheet.privacyView.performClick()
        // Clicking privacyView while signed out starts LoginActivity at the sign-in destination.
        val next = shadowOf(page).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertEquals(ResourceIds.login_fragment, next.getIntExtra("startDestinationId", 0))
    }

    @Test
    fun alipayOrderStaysUnpaidAndIsNotConfirmed() {
        val (page, sheet) = open()
        val token = signIn()
        // Waiting for overseasLayout to show keeps the clicks from racing the sign-in.
        stand.waitUntil { sheet.overseasLayout.visibility == View.VISIBLE }
        sheet.accountView.performClick()
        sheet.purchaseButton.performClick()
        // The order ends with the user-cancelled Alipay toast; confirming that order on the server
        // afterwards still succeeds, yet Pro stays off.
        stand.waitUntil { ShadowToast.getTextOfLatestToast() == page.getString(StringResources.alipay_fail_user_cancelled) }
        val orderId = sheet.viewModel!!.currentOrderId.value!!
        assertTrue(AuthApiFactory.createAuthApi(token).confirmPurchase(ConfirmPurchaseRequestBody(orderId)).execute().isSuccessful)
        assertFalse(ProState.isPro)
    }

    @Test
    fun weChatOptionPlacesAWeChatPayOrder() {
        val (_, sheet) = open()
        signIn()
        stand.waitUntil { sheet.overseasLayout.visibility == View.VISIBLE }
        sheet.tenpayOption.performClick()
        sheet.purchaseButton.performClick()
        stand.waitUntil { sheet.viewModel!!.currentOrderId.value != null }
        // The WeChat option stays selected and an order id is set, while Pro stays off.
        assertTrue(sheet.tenpayOption.isSelected)
        assertFalse(ProState.isPro)
    }

    @Test
    fun logoutSignsOutOnTheServerAndShowsTheSignedOutSheet() {
        val (_, sheet) = open()
        val token = signIn()
        stand.waitUntil { sheet.overseasLayout.visibility == View.VISIBLE }
        // Signed in, the sheet shows the pay options, purchase, sign-out and delete.
        assertTrue(listOf(sheet.tenpayOption, sheet.accountView, sheet.purchaseButton, sheet.logoutButton, sheet.deleteButton).all { it.isShown })
        sheet.logoutButton.performClick()
        stand.waitUntil { sheet.privacyView.isShown }
        // The old token now gets 401 from the membership call, so logging out also ended the
        // session on the server.
        assertEquals(401, SignApiFactory.createSignApi(token).getMembership().execute().code())
    }
}
