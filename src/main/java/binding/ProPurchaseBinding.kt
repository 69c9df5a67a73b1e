/*
 * Binds a purchase screen's views to a view model's LiveData fields and routes its clicks back
 * into that view model. The constructor maps layout views into a 19-slot array, checks the
 * included privacy layout, clears view tags and schedules a first full bind. Each observed
 * LiveData owns one bit in dirtyFlags; a change sets its bit, and executeBindings reads and clears
 * the bits, then updates only the views whose mask matches. Clicks go through ClickListener ids to
 * onClick, which writes view model fields, starts a purchase call or signs out.
 */
package binding

import android.util.SparseIntArray
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import res.R
import databinding.BindingUtils
import tags.DataBindingTags
import androidx.viewbinding.ViewBindings
import app.util3.SystemUtils
import app.purchase.PaymentCallback
import app.purchase.PayResponseCallback
import com.solviria.offscreen.view.CustomTextView
import callback.ClickCallback
import callback.ClickListener
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithAlipayRequestBody
import tech.solviria.offscreen_android.utils.api.model.MakeOrderWithTenpayRequestBody

class ProPurchaseBinding private constructor(
    root: View,
    t: Array<Any?>
) : TextGroupBinding(
    root,
    t[7] as CustomTextView,
    t[8] as CustomTextView,
    t[10] as CustomTextView,
    t[6] as CustomTextView,
    t[9] as CustomTextView,
    t[14] as CustomTextView,
    t[12] as CustomTextView,
    t[3] as CustomTextView,
    t[4] as CustomTextView,
    t[2] as CustomTextView
), ClickCallback {

    /**
     * Allocates one slot per mapped view (indexes 0 to 18) and lets BindingUtils.mapBindings fill
     * it from root, using viewIdIndexes for the ids that map to slots 15 to 18.
     */
    constructor(root: View) : this(
        root,
        arrayOfNulls<Any>(19).also { BindingUtils.mapBindings(root, it, viewIdIndexes, true) }
    )

    val accountListener: ClickListener
    val deleteListener: ClickListener
    val logoutListener: ClickListener
    val privacyListener: ClickListener
    val purchaseListener: ClickListener
    val selectTenpayListener: ClickListener
    val termsListener: ClickListener
    val domesticLayout: ConstraintLayout
    val overseasLayout: ConstraintLayout
    /**
     * Bits: 1 isPaying, 2 priceText, 4 productNameLabel, 8 isSigningOut, 16 productIconLabel, 32
     * productDescriptionLabel, 128 first bind; every mask below also includes 0x40. The -1 is
     * replaced with 128 at the end of init.
     */
    var dirtyFlags: Long = -1L
    val rootLayout: ConstraintLayout

    init {
        // Views mapped from the layout that this binding does not keep
        t[16] as CustomTextView?
        t[17] as CustomTextView?
        t[18] as CustomTextView?

        val required = t[15]
        // Slot 15 is null when the inflated layout has no privacy layout, and then its children
        // are not checked.
        if (required != null) {
            val rootView = required as View
            // The included privacy layout must contain all of its child views
            val missingId = when {
                (ViewBindings.findChildViewById(rootView, R.id.pro_purchase_layout_delete_account) as CustomTextView?) == null ->
                    R.id.pro_purchase_layout_delete_account
                (ViewBindings.findChildViewById(rootView, R.id.pro_purchase_layout_delete_account_container) as LinearLayout?) == null ->
                    R.id.pro_purchase_layout_delete_account_container
                (ViewBindings.findChildViewById(rootView, R.id.pro_purchase_layout_privacy_layout_notes) as CustomTextView?) == null ->
                    R.id.pro_purchase_layout_privacy_layout_notes
                (ViewBindings.findChildViewById(rootView, R.id.pro_purchase_layout_privacy_layout_privacy) as CustomTextView?) == null ->
                    R.id.pro_purchase_layout_privacy_layout_privacy
                (ViewBindings.findChildViewById(rootView, R.id.pro_purchase_layout_privacy_layout_terms) as CustomTextView?) == null ->
                    R.id.pro_purchase_layout_privacy_layout_terms
                else -> null
            }
            // Fails fast with the resource name of the first missing child, in the order the when
            // tests them.
            if (missingId != null) {
                val resourceName = rootView.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resourceName")
            }
            // The result is discarded; the cast throws if the privacy layout root is not a
            // LinearLayout.
            rootView as LinearLayout
        }

        (t[0] as LinearLayout).tag = null
        rootLayout = t[1] as ConstraintLayout
        rootLayout.tag = null
        domesticLayout = t[11] as ConstraintLayout
        domesticLayout.tag = null
        (t[13] as FrameLayout).tag = null
        overseasLayout = t[5] as ConstraintLayout
        overseasLayout.tag = null
        descriptionView.tag = null
        accountView.tag = null
        purchaseButton.tag = null
        domesticPurchaseText.tag = null
        tenpayOption.tag = null
        deleteButton.tag = null
        logoutButton.tag = null
        privacyView.tag = null
        termsView.tag = null
        overseasPurchaseText.tag = null
        // Stores this binding on the root view under the dataBinding tag key.
        root.setTag(DataBindingTags.dataBinding, this)
        // Each id passed here selects the matching branch of onClick: 1 privacy, 2 terms, 3
        // account, 4 tenpay option, 5 purchase, 6 logout, 7 delete.
        selectTenpayListener = ClickListener(this, 4)
        purchaseListener = ClickListener(this, 5)
        privacyListener = ClickListener(this, 1)
        logoutListener = ClickListener(this, 6)
        termsListener = ClickListener(this, 2)
        accountListener = ClickListener(this, 3)
        deleteListener = ClickListener(this, 7)
        // Bit 128 alone satisfies every mask in executeBindings, so the first pass binds all views
        // and also attaches the click listeners, which only that bit triggers.
        synchronized(this) {
            dirtyFlags = 128L
        }
        requestRebind()
    }

    override fun executeBindings() {
        // The flags are read and cleared under the lock, so a change that arrives during binding
        // sets a new bit for the next pass instead of being lost.
        var dirty: Long = synchronized(this) {
            val flags = dirtyFlags
            dirtyFlags = 0L
            flags
        }
        val vm = viewModel
        var domesticVisibility = 0
        var overseasVisibility = 0
        var emailVisibility = 0
        var enabled = false
        var descriptionTemplate: String? = null
        var logoutText: String? = null
        var domesticText: String? = null
        var overseasText: String? = null
        var enabled2 = false
        if ((dirty and 0xFFL) != 0L) {
            // 0xC1 is isPaying plus 0x40 and the first-bind bit; the purchase button is enabled
            // only while isPaying is not true.
            val isValid = (dirty and 0xC1L) != 0L
            if (isValid) {
                val liveField = vm?.isPaying
                updateLiveDataRegistration(0, liveField)
                enabled = !BindingUtils.safeUnbox(liveField?.value as Boolean?)
            }
            val isValid2 = (dirty and 0xC2L) != 0L
            if (isValid2) {
                val liveField = vm?.priceText
                updateLiveDataRegistration(1, liveField)
                // String concatenation turns a null price into the text "null", so the label then
                // begins with that word.
                val text = (liveField?.value as String?) + " "
                val base = StringBuilder(text)
                base.append(overseasPurchaseText.resources.getString(R.string.pro_purchase_layout_purchase_pro))
                overseasText = base.toString()
                val base2 = StringBuilder(text)
                base2.append(domesticPurchaseText.resources.getString(R.string.pro_purchase_layout_purchase_pro))
                domesticText = base2.toString()
            }
            // 0xD4 covers productNameLabel, productIconLabel, 0x40 and the first-bind bit, because
            // the three visibilities depend on both labels.
            val isValid3 = (dirty and 0xD4L) != 0L
            if (isValid3) {
                val liveField = vm?.productNameLabel
                val liveField2 = vm?.productIconLabel
                updateLiveDataRegistration(2, liveField)
                updateLiveDataRegistration(4, liveField2)
                val installed = BindingUtils.safeUnbox(liveField?.value as Boolean?)
                val emailInstalled = BindingUtils.safeUnbox(liveField2?.value as Boolean?)
                val isValid4 = (dirty and 0xC4L) != 0L
                if (isValid4) {
                    dirty = dirty or (if (installed) 8192L else 4096L)
                }
                // Example: productNameLabel true and productIconLabel false give overseasVisible
                // true and emailVisible false, so overseasLayout and deleteButton become VISIBLE
                // and domesticLayout GONE.
                val overseasVisible = (!emailInstalled) && installed
                val emailVisible = emailInstalled && installed
                val isValid5 = (dirty and 0xD4L) != 0L
                if (isValid5) {
                    dirty = dirty or (if (overseasVisible) 512L else 256L)
                }
                val isValid6 = (dirty and 0xD4L) != 0L
                if (isValid6) {
                    dirty = dirty or (if (emailVisible) 2048L else 1024L)
                }
                overseasVisibility = if (overseasVisible) View.VISIBLE else View.GONE
                emailVisibility = if (emailVisible) View.VISIBLE else View.GONE
                // VISIBLE when productNameLabel is not true, or when only productIconLabel changed
                // (the 0xC4 bits are clear). Example: productNameLabel true with bit 4 set gives
                // GONE.
                domesticVisibility = if ((dirty and 0xC4L) == 0L || !installed) View.VISIBLE else View.GONE
            }
            val isValid7 = (dirty and 0xC8L) != 0L
            if (isValid7) {
                val liveField = vm?.isSigningOut
                updateLiveDataRegistration(3, liveField)
                enabled2 = !BindingUtils.safeUnbox(liveField?.value as Boolean?)
            }
            // 0xE0 covers productDescriptionLabel, 0x40 and the first-bind bit; the description
            // also feeds the logout text, for example "<logout string> (<description>)".
            val isValid8 = (dirty and 0xE0L) != 0L
            if (isValid8) {
                val liveField = vm?.productDescriptionLabel
                updateLiveDataRegistration(5, liveField)
                descriptionTemplate = liveField?.value as String?
                logoutText = logoutButton.resources.getString(R.string.pro_purchase_layout_pro_logout) +
                    " (" + descriptionTemplate + ")"
            }
        }
        // The set-view steps reuse the same masks as the computing steps, so each view is written
        // only when a value it reads was recomputed.
        val isValid9 = (dirty and 0xC4L) != 0L
        if (isValid9) {
            rootLayout.visibility = domesticVisibility
        }
        val isValid10 = (dirty and 0xD4L) != 0L
        if (isValid10) {
            domesticLayout.visibility = emailVisibility
            overseasLayout.visibility = overseasVisibility
            deleteButton.visibility = overseasVisibility
        }
        val isValid11 = (dirty and 0xE0L) != 0L
        if (isValid11) {
            SystemUtils.setTextIfChanged(descriptionView, descriptionTemplate)
            SystemUtils.setTextIfChanged(logoutButton, logoutText)
        }
        // Listeners are attached only on the first-bind pass, because they are fields that never
        // change after init.
        val isValid12 = (dirty and 0x80L) != 0L
        if (isValid12) {
            accountView.setOnClickListener(accountListener)
            purchaseButton.setOnClickListener(purchaseListener)
            tenpayOption.setOnClickListener(selectTenpayListener)
            deleteButton.setOnClickListener(deleteListener)
            logoutButton.setOnClickListener(logoutListener)
            privacyView.setOnClickListener(privacyListener)
            termsView.setOnClickListener(termsListener)
        }
        val isValid13 = (dirty and 0xC1L) != 0L
        if (isValid13) {
            purchaseButton.isEnabled = enabled
        }
        val isValid14 = (dirty and 0xC2L) != 0L
        if (isValid14) {
            SystemUtils.setTextIfChanged(domesticPurchaseText, domesticText)
            SystemUtils.setTextIfChanged(overseasPurchaseText, overseasText)
        }
        val isValid15 = (dirty and 0xC8L) != 0L
        if (isValid15) {
            logoutButton.isEnabled = enabled2
        }
    }

    /**
     * Any set bit, including the first-bind bit, counts as a pending bind.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            val flags = dirtyFlags
            if (flags != 0L) return true
        }
        return false
    }

    /**
     * v is the local field id given to updateLiveDataRegistration in executeBindings (0 to 5); an
     * unknown id returns false.
     */
    override fun onFieldChange(v: Int, i: Int, o: Any?): Boolean {
        when (v) {
            0 -> {
                return setVmField0PaymentStatus(o as LiveData<*>?, i)
            }

            1 -> {
                return setVmField1PriceText(o as LiveData<*>?, i)
            }

            2 -> {
                return setVmField2ProductNameLabel(o as LiveData<*>?, i)
            }

            3 -> {
                return setVmField3IsSigningOut(o as MutableLiveData<*>?, i)
            }

            4 -> {
                return setVmField4ProductIconLabel(o as LiveData<*>?, i)
            }

            5 -> {
                return setVmField5ProductDescriptionLabel(o as LiveData<*>?, i)
            }

            else -> return false
        }
    }

    /**
     * i is the id given to each ClickListener in init; every branch does nothing while viewModel
     * is null.
     */
    override fun onClick(i: Int) {
        when (i) {
            1 -> {
                val vm = viewModel
                if (vm != null) {
                    vm.paymentStatus.value = true
                }
            }

            2 -> {
                val vm = viewModel
                if (vm != null) {
                    vm.paymentError.value = true
                }
            }

            // Account and tenpay clicks set isSigningOutDone and isProductLoading to opposite
            // values, and the purchase branch uses those two flags to choose the payment request.
            3 -> {
                val vm = viewModel
                if (vm != null) {
                    vm.isProductLoading.value = false
                    vm.isSigningOutDone.value = true
                }
            }

            4 -> {
                val vm = viewModel
                if (vm != null) {
                    vm.isProductLoading.value = true
                    vm.isSigningOutDone.value = false
                }
            }

            // isSigningOutDone true sends an Alipay order; otherwise isProductLoading true sends a
            // Tenpay order; with neither set the click does nothing. isPaying is set true before
            // the request is built, and through the isPaying observation this disables the
            // purchase button.
            5 -> {
                val vm = viewModel
                if (vm != null) {
                    val cond = (vm.isSigningOutDone.value == true)
                    val ret = true
                    val rv = vm.isPaying
                    val service = vm.service
                    if (cond) {
                        rv.value = ret
                        val auth = service.authApi
                        if (auth != null) {
                            val call = auth.purchaseWithAlipay(MakeOrderWithAlipayRequestBody("tech.solviria.offscreen_android.domestic.pro"))
                            call?.enqueue(PaymentCallback(vm))
                        }
                    } else if (vm.isProductLoading.value == ret) {
                        rv.value = ret
                        val auth = service.authApi
                        if (auth != null) {
                            val call = auth.purchaseWithTenpay(MakeOrderWithTenpayRequestBody("tech.solviria.offscreen_android.domestic.pro"))
                            call?.enqueue(PayResponseCallback(vm))
                        }
                    }
                }
            }

            // Logout (6) and delete (7) both call signOut.
            6 -> {
                val vm = viewModel
                if (vm != null) {
                    vm.signOut()
                }
            }

            7 -> {
                val vm = viewModel
                if (vm != null) {
                    vm.signOut()
                }
            }
        }
    }

    /**
     * Each setter marks only its own bit, and only when fieldId is 0; any other fieldId returns
     * false and leaves the flags unchanged.
     */
    private fun setVmField0PaymentStatus(instance: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            dirtyFlags = dirtyFlags or 1
        }
        return true
    }

    private fun setVmField1PriceText(instance: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            dirtyFlags = dirtyFlags or 2
        }
        return true
    }

    private fun setVmField2ProductNameLabel(instance: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            dirtyFlags = dirtyFlags or 4
        }
        return true
    }

    private fun setVmField3IsSigningOut(instance: MutableLiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            dirtyFlags = dirtyFlags or 8
        }
        return true
    }

    private fun setVmField4ProductIconLabel(instance: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            dirtyFlags = dirtyFlags or 16
        }
        return true
    }

    private fun setVmField5ProductDescriptionLabel(instance: LiveData<*>?, fieldId: Int): Boolean {
        if (fieldId != 0) return false
        synchronized(this) {
            dirtyFlags = dirtyFlags or 32
        }
        return true
    }

    // The pay channel options: tenpayOption picks WeChat Pay, accountView Alipay.
    val payCheckboxWechat: CustomTextView get() = tenpayOption
    val payCheckboxAlipay: CustomTextView get() = accountView
    val firstOption: CustomTextView get() = payCheckboxWechat
    val secondOption: CustomTextView get() = payCheckboxAlipay

    /** The fragment's copies of the two user labels. */
    var productNameLabel: Any? = null
    var productIconLabel: Any? = null

    /**
     * Only slots 15 to 18 are looked up by view id here; the constructor reads slots 16 to 18 but
     * keeps none of them.
     */
    companion object {
        @JvmField
        val viewIdIndexes: SparseIntArray = SparseIntArray().apply {
            put(R.id.pro_purchase_layout_privacy_layout, 15)
            put(R.id.pro_purchase_layout_has_login_account, 16)
            put(R.id.pro_purchase_layout_has_login_channel, 17)
            put(R.id.pro_purchase_layout_pro_domestic_title, 18)
        }
    }
}
