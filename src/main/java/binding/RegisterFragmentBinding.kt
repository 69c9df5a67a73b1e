/*
 * Binds a registration and password-reset form's views to the view model held in
 * passwordViewModel, and routes their clicks to send-code, agreement-toggle and submit actions.
 * The constructors pull views out of an index-mapped array, clear their tags and attach this
 * binding to the root view. Changes travel through mDirtyFlags: onFieldChange sets one bit per
 * observed LiveData field, and executeBindings takes a locked snapshot, re-reads only the dirty
 * fields (re-registering their observers) and writes them into the views. Bit 0x800, set at
 * construction, makes the first pass attach every click listener and text watcher. Clicks reach
 * onClick carrying the integer id fixed in each ClickListener.
 */
package binding

import app.util3.SystemUtils
import android.util.SparseIntArray
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import databinding.BindingUtils
import callback.ClickCallback
import callback.ClickListener
import com.solviria.offscreen.view.CustomTextView
import com.solviria.offscreen.view.FitTextView
import app.res2.ColorRes
import app.res2.ResourceIds
import app.res2.StringResources
import tags.DataBindingTags
import tech.solviria.offscreen_android.login.RegisterViewModel
import tech.solviria.offscreen_android.login.ResetPasswordCallback
import tech.solviria.offscreen_android.login.SendCodeCallback
import tech.solviria.offscreen_android.login.SignUpCallback
import tech.solviria.offscreen_android.utils.api.model.GetCodeRequestBody
import tech.solviria.offscreen_android.utils.api.model.ResetPasswordRequestBody
import tech.solviria.offscreen_android.utils.api.model.SignUpRequestBody

/**
 * Receives phoneField, passwordField, codeField, confirmField, eyeIcon and submitText through the
 * LoginFormBinding constructor, and implements ClickCallback so that every ClickListener below
 * calls back into onClick with its own id.
 */
class RegisterFragmentBinding : LoginFormBinding, ClickCallback {

    // region Views
    val mSendCodeButton: CustomTextView
    /**
     * The three icons below are declared here rather than in the superclass; executeBindings sets
     * their visibility from agreedToTerms.
     */
    val mClearPhoneIcon: ImageView
    val mShowPasswordIcon: ImageView
    val mClearPasswordIcon: ImageView

    // endregion

    // region Text listeners
    val mPhoneWatcher = LoginTextWatcher(this, 0)
    /**
     * The second argument tells each pair apart in executeBindings: LoginTextWatcher 0 goes on
     * phoneField and 1 on codeField, and LoginFieldWatcher 0 goes on passwordField and 1 on
     * confirmField.
     */
    val mPasswordWatcher = LoginFieldWatcher(this, 0)
    val mCodeWatcher = LoginTextWatcher(this, 1)
    val mConfirmWatcher = LoginFieldWatcher(this, 1)

    // endregion

    // region Dirty Flags
    var mDirtyFlags: Long = -0x1

    // endregion

    // region Constructors
    constructor(view: View) : this(view, mapBindings(view)) {
        // Uses the same lock as executeBindings and onFieldChange, and replaces the initial -1
        // with just bit 0x800. hasPendingBindings then reports true, and the first executeBindings
        // pass installs the listeners.
        synchronized(this) {
            mDirtyFlags = 0x800
        }
        invalidateAll()
    }

    /**
     * Each index must match the slot that mapBindings filled for the layout. A view of an
     * unexpected type throws ClassCastException here, and slot 11 is the FitTextView found through
     * sViewsWithIds.
     */
    private constructor(view: View, os: Array<Any?>) : super(view,
        os[1] as EditText,
        os[4] as EditText,
        os[5] as ImageView,
        os[11] as FitTextView,
        os[7] as EditText,
        os[3] as CustomTextView,
        os[2] as EditText) {
        mSendCodeButton = os[10] as CustomTextView
        mClearPhoneIcon = os[6] as ImageView
        mShowPasswordIcon = os[8] as ImageView
        mClearPasswordIcon = os[9] as ImageView

        (os[0] as LinearLayout).setTag(null)
        // Tags are cleared once the views have been mapped, so none of these views keeps its
        // layout tag. The root instead gets this binding under DataBindingTags.dataBinding.
        mSendCodeButton.setTag(null)
        mClearPhoneIcon.setTag(null)
        mShowPasswordIcon.setTag(null)
        mClearPasswordIcon.setTag(null)
        phoneField.setTag(null)
        passwordField.setTag(null)
        eyeIcon.setTag(null)
        codeField.setTag(null)
        submitText.setTag(null)
        confirmField.setTag(null)

        // Code that holds only the root view can find this binding through this tag.
        view.setTag(DataBindingTags.dataBinding, this)
    }

    // endregion

    // region Callbacks
    val mSendCodeCallback = ClickListener(this, 6)
    /**
     * The second argument is the id handed back to onClick. 1 sends the code, 2 to 5 toggle
     * the agreement, and 6 submits.
     */
    val mLoginCallback = ClickListener(this, 1)
    /**
     * In executeBindings, mSendCodeCallback (id 6, submit) goes on mSendCodeButton and
     * mLoginCallback (id 1, send code) goes on submitText. Ids 4, 3, 5 and 2 below all end in the
     * same agreement toggle, whichever icon carries them.
     */
    val mPasswordToggleCallback = ClickListener(this, 4)
    val mClearPhoneCallback = ClickListener(this, 3)
    val mClearPasswordCallback = ClickListener(this, 5)
    val mConfirmCallback = ClickListener(this, 2)

    /**
     * Each branch reads passwordViewModel at click time and does nothing when it is null, so
     * clicks made before a view model is set are dropped.
     */
    override fun onClick(i: Int) {
        when (i) {
            1 -> {
                val vm = passwordViewModel
                if (vm != null) {
                    val phone = vm.phoneInput.value
                    // Only the length is checked. Any 11-character value passes, while a
                    // 10-character entry, an empty string or null shows the
                    // please_enter_valid_phone toast and sends no request.
                    if (!phone.isNullOrEmpty() && phone.length == 11) {
                        // The status becomes LOADING before the request is queued.
                        // SendCodeCallback receives vm, so the response is handled there.
                        vm.sendCodeButtonStatus.value = RegisterViewModel.SendCodeButtonStatus(RegisterViewModel.SendCodeButtonStatus.State.LOADING)
                        vm.service.apiLazy.value.getCode(
                            GetCodeRequestBody(phone)
                        ).enqueue(SendCodeCallback(vm))
                    } else {
                        RegisterViewModel.showToastResource(vm, StringResources.please_enter_valid_phone)
                    }
                }
            }

            // The four ids share one action, so the view that was clicked makes no difference.
            2, 3, 4, 5 -> {
                val vm = passwordViewModel
                vm?.toggleAgreement()
            }

            // Submission depends on mode's ordinal. Any ordinal other than 0 or 1 falls to the
            // empty else branch, and the click does nothing.
            6 -> {
                val vm = passwordViewModel
                if (vm != null) {
                    // Ordinal 0 signs up, ordinal 1 resets the password
                    when (vm.mode.ordinal) {
                        0 -> {
                            // Nothing is sent unless validateInputs returns true. The
                            // requireNotNull calls rely on validation leaving all three values
                            // set, and a null one throws IllegalArgumentException on the click.
                            if (vm.validateInputs()) {
                                val phone = requireNotNull(vm.phoneInput.value)
                                val code = requireNotNull(vm.codeInput.value)
                                val password = requireNotNull(vm.passwordInput.value)
                                // SignUpCallback also receives the phone number, while
                                // ResetPasswordCallback in the other branch receives only vm.
                                vm.service.apiLazy.value.signUp(
                                    SignUpRequestBody(
                                        phone,
                                        code,
                                        password
                                    )
                                ).enqueue(SignUpCallback(vm, phone))
                            }
                        }

                        1 -> {
                            if (vm.validateInputs()) {
                                val phone = requireNotNull(vm.phoneInput.value)
                                val code = requireNotNull(vm.codeInput.value)
                                val password = requireNotNull(vm.passwordInput.value)
                                vm.service.apiLazy.value.resetPassword(
                                    ResetPasswordRequestBody(
                                        phone,
                                        code,
                                        password
                                    )
                                ).enqueue(ResetPasswordCallback(vm))
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        }
    }
    // endregion

    /*
     * Executes bindings
     */
    override fun executeBindings() {
        // Local variables for binding data
        var isSendCodeButtonEnabled = false
        // When a field's block is skipped, or when viewModel is null, these defaults (null text,
        // false, 0) are exactly what the matching write step puts into the views.
        var enabledColor = 0
        var codeInput: String? = null
        var phoneInput: String? = null
        var agreementChecked = 0
        var passwordInput: String? = null
        var registerButtonText: String? = null
        var verifyPasswordInput: String? = null
        var isRegisterButtonEnabled = false
        var sendCodeButtonText: String? = null
        var agreedToTermsValue = false
        var passwordVisibility = 0
        var eyeIconVisibility = 0

        // Get a thread-safe snapshot of dirty flags and reset them atomically
        var currentFlags: Long
        // The flags are copied and cleared under the lock. A LiveData change that arrives while
        // this pass runs sets a fresh bit for the next pass instead of being lost.
        synchronized(this) {
            currentFlags = mDirtyFlags
            mDirtyFlags = 0
        }

        // The view model is read once, so all blocks in this pass use the same instance, even if
        // null.
        val viewModel = passwordViewModel

        // 0xfff covers bits 0 to 11. When none is set, every mask below is also zero, so nothing
        // is read and no view is touched.
        if ((currentFlags and 0xfffL) != 0L) {
            // Handle bindings for 'agreedToTerms'
            if ((currentFlags and 0xc01L) != 0L) {
                if (viewModel != null) {
                    val agreedToTermsState = viewModel.agreedToTerms
                    // Every block uses the same mask shape: its field bit plus 0x400 plus 0x800,
                    // e.g. 0xc01 = 0x800 + 0x400 + 0x1. The id passed here is the fieldIndex that
                    // onFieldChange later receives for this LiveData.
                    updateLiveDataRegistration(0, agreedToTermsState)
                    agreedToTermsValue = BindingUtils.safeUnbox(agreedToTermsState?.value as Boolean?)
                } else {
                    updateLiveDataRegistration(0, null)
                    agreedToTermsValue = false
                }

                if ((currentFlags and 0xc01L) != 0L) {
                    currentFlags = currentFlags or (if (agreedToTermsValue) 0xA000L else 0x5000L)
                }
                // When agreedToTerms is true, mClearPhoneIcon and mClearPasswordIcon are shown
                // while mShowPasswordIcon and eyeIcon are hidden. False swaps them, and a null
                // view model counts as false.
                passwordVisibility = if (agreedToTermsValue) View.VISIBLE else View.GONE
                eyeIconVisibility = if (agreedToTermsValue) View.GONE else View.VISIBLE
            }

            // Handle bindings for 'sendCodeButtonEnabled'
            if ((currentFlags and 0xc02L) != 0L) {
                if (viewModel != null) {
                    val sendCodeEnabledState =
                        viewModel.sendCodeButtonEnabled
                    // Registration id 1 pairs with bit 0x2 in onFieldChange.
                    updateLiveDataRegistration(1, sendCodeEnabledState)
                    isSendCodeButtonEnabled = BindingUtils.safeUnbox(sendCodeEnabledState?.value as Boolean?)
                } else {
                    updateLiveDataRegistration(1, null)
                    isSendCodeButtonEnabled = false
                }
                if ((currentFlags and 0xc02L) != 0L) {
                    currentFlags = currentFlags or (if (isSendCodeButtonEnabled) 0x20000L else 0x10000L)
                }
                // The color is resolved through submitText's context: blue_accent_color when
                // enabled, otherwise textColorSecondary. It is applied together with the enabled
                // state further down.
                enabledColor = submitText.context.getColor(
                    if (isSendCodeButtonEnabled) ColorRes.blue_accent_color
                    else ColorRes.textColorSecondary
                )
            }

            // Handle bindings for 'codeInput'
            if ((currentFlags and 0xc04L) != 0L) {
                if (viewModel != null) {
                    val codeInputState = viewModel.codeInput
                    updateLiveDataRegistration(2, codeInputState)
                    codeInput = codeInputState?.value as String?
                } else {
                    updateLiveDataRegistration(2, null)
                }
            }

            // Handle bindings for 'phoneInput'
            if ((currentFlags and 0xc08L) != 0L) {
                if (viewModel != null) {
                    val phoneInputState = viewModel.phoneInput
                    updateLiveDataRegistration(3, phoneInputState)
                    phoneInput = phoneInputState?.value as String?
                } else {
                    updateLiveDataRegistration(3, null)
                }
            }

            // Handle bindings for 'agreementChecked'
            if ((currentFlags and 0xc10L) != 0L) {
                if (viewModel != null) {
                    val agreementCheckedState =
                        viewModel.agreementChecked
                    updateLiveDataRegistration(4, agreementCheckedState)
                    // A null value falls back to 0, and that number is used directly as the input
                    // type of both password fields.
                    agreementChecked = agreementCheckedState?.value as Int? ?: 0
                } else {
                    updateLiveDataRegistration(4, null)
                }
            }

            // Handle bindings for 'passwordInput'
            if ((currentFlags and 0xc20L) != 0L) {
                if (viewModel != null) {
                    val passwordInputState = viewModel.passwordInput
                    updateLiveDataRegistration(5, passwordInputState)
                    passwordInput = passwordInputState?.value as String?
                } else {
                    updateLiveDataRegistration(5, null)
                }
            }

            // Handle bindings for 'registerButtonText'
            if ((currentFlags and 0xc40L) != 0L) {
                if (viewModel != null) {
                    val registerButtonTextState =
                        viewModel.registerButtonText
                    updateLiveDataRegistration(6, registerButtonTextState)
                    registerButtonText = registerButtonTextState?.value as String?
                } else {
                    updateLiveDataRegistration(6, null)
                }
            }

            // Handle bindings for 'verifyPasswordInput'
            if ((currentFlags and 0xc80L) != 0L) {
                if (viewModel != null) {
                    val verifyPasswordInputState =
                        viewModel.verifyPasswordInput
                    updateLiveDataRegistration(7, verifyPasswordInputState)
                    verifyPasswordInput = verifyPasswordInputState?.value as String?
                } else {
                    updateLiveDataRegistration(7, null)
                }
            }

            // Handle bindings for 'registerButtonEnabled'
            if ((currentFlags and 0xd00L) != 0L) {
                // registerButtonEnabled (mask 0xd00) controls mSendCodeButton's enabled state, not
                // submitText.
                if (viewModel != null) {
                    val registerButtonEnabledState =
                        viewModel.registerButtonEnabled
                    updateLiveDataRegistration(8, registerButtonEnabledState)
                    isRegisterButtonEnabled = BindingUtils.safeUnbox(registerButtonEnabledState?.value as Boolean?)
                } else {
                    updateLiveDataRegistration(8, null)
                    isRegisterButtonEnabled = BindingUtils.safeUnbox(null as Boolean?)
                }
            }

            // Handle bindings for 'sendCodeButtonText'
            if ((currentFlags and 0xe00L) != 0L) {
                if (viewModel != null) {
                    val sendCodeButtonTextState =
                        viewModel.sendCodeButtonText
                    // This text is written into submitText, not mSendCodeButton.
                    updateLiveDataRegistration(9, sendCodeButtonTextState)
                    sendCodeButtonText = sendCodeButtonTextState?.value as String?
                } else {
                    updateLiveDataRegistration(9, null)
                }
            }
        }

        // Bind data to Views
        if ((currentFlags and 0xd00L) != 0L) {
            // Enable or disable the register button
            mSendCodeButton.setEnabled(isRegisterButtonEnabled)
        }

        // Runs only when bit 0x800 is set, which the constructor does. This pass cleared the bit,
        // so the listeners are not attached again unless it is set once more.
        if ((currentFlags and 0x800L) != 0L) {
            // Set click listeners
            mSendCodeButton.setOnClickListener(mSendCodeCallback)
            mClearPhoneIcon.setOnClickListener(mClearPhoneCallback)
            mShowPasswordIcon.setOnClickListener(mPasswordToggleCallback)
            mClearPasswordIcon.setOnClickListener(mClearPasswordCallback)
            // Text watchers go through SystemUtils.bindTextWatcher, and the same four watcher
            // instances are reused each time this block runs.
            SystemUtils.bindTextWatcher(phoneField, mPhoneWatcher)
            SystemUtils.bindTextWatcher(passwordField, mPasswordWatcher)
            // eyeIcon's click carries id 2, which onClick treats as an agreement toggle.
            eyeIcon.setOnClickListener(mConfirmCallback)
            SystemUtils.bindTextWatcher(codeField, mCodeWatcher)
            submitText.setOnClickListener(mLoginCallback)
            SystemUtils.bindTextWatcher(confirmField, mConfirmWatcher)
        }

        // registerButtonText is written into mSendCodeButton. setTextIfChanged receives null when
        // the view model is missing.
        if ((currentFlags and 0xc40L) != 0L) {
            // Set register button text
            SystemUtils.setTextIfChanged(mSendCodeButton, registerButtonText)
        }

        // All four icons are updated together from values computed under the same mask. With a
        // null view model, for example, both clear icons become GONE and the other two VISIBLE.
        if ((currentFlags and 0xc01L) != 0L) {
            // Set visibility of password icons
            mClearPhoneIcon.visibility = passwordVisibility
            mShowPasswordIcon.visibility = eyeIconVisibility
            mClearPasswordIcon.visibility = passwordVisibility
            eyeIcon.visibility = eyeIconVisibility
        }

        if ((currentFlags and 0xc08L) != 0L) {
            // Set input texts
            SystemUtils.setTextIfChanged(phoneField, phoneInput)
        }

        if ((currentFlags and 0xc10L) != 0L) {
            // Apply the input type to the password fields
            if (BindingUtils.SDK_INT >= 3) {
                // Both password fields share the single input-type value from agreementChecked,
                // and the write is skipped when BindingUtils.SDK_INT is below 3.
                passwordField.setInputType(agreementChecked)
                confirmField.setInputType(agreementChecked)
            }
        }

        if ((currentFlags and 0xc20L) != 0L) {
            // Set input texts
            SystemUtils.setTextIfChanged(passwordField, passwordInput)
        }

        if ((currentFlags and 0xc80L) != 0L) {
            // Set input texts
            SystemUtils.setTextIfChanged(confirmField, verifyPasswordInput)
        }

        // sendCodeButtonEnabled decides both the enabled state and the text color of submitText.
        if ((currentFlags and 0xc02L) != 0L) {
            // Set button enabled state and text color
            submitText.setEnabled(isSendCodeButtonEnabled)
            submitText.setTextColor(enabledColor)
        }

        // sendCodeButtonText is written into submitText under mask 0xe00 (bit 9 plus 0x400 and
        // 0x800).
        if ((currentFlags and 0xe00L) != 0L) {
            // Set send-code button text
            SystemUtils.setTextIfChanged(submitText, sendCodeButtonText)
        }

        if ((currentFlags and 0xc04L) != 0L) {
            // Set code text
            SystemUtils.setTextIfChanged(codeField, codeInput)
        }
    }

    /**
     * Returns true while any bit remains, including the 0x800 from construction before the first
     * executeBindings pass.
     */
    override fun hasPendingBindings(): Boolean {
        synchronized(this) {
            return mDirtyFlags != 0L
        }
    }

    /**
     * fieldIndex is the registration id from executeBindings. A change to phoneInput arrives as 3
     * and sets 0x8, so the next pass reruns only the work under mask 0xc08. The flag is set, and
     * true returned, only when callbackKey is 0.
     */
    override fun onFieldChange(fieldIndex: Int, callbackKey: Int, liveDataObserver: Any?): Boolean {
        when (fieldIndex) {
            0 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x1L // Bit 0
                }
                return true
            }

            1 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x2L // Bit 1
                }
                return true
            }

            2 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x4L // Bit 2
                }
                return true
            }

            3 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x8L // Bit 3
                }
                return true
            }

            4 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x10L // Bit 4
                }
                return true
            }

            5 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x20L // Bit 5
                }
                return true
            }

            6 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x40L // Bit 6
                }
                return true
            }

            7 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x80L // Bit 7
                }
                return true
            }

            8 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x100L // Bit 8
                }
                return true
            }

            9 -> {
                if (callbackKey != 0) return false
                synchronized(this) {
                    mDirtyFlags = mDirtyFlags or 0x200L // Bit 9
                }
                return true
            }
        }
        // A fieldIndex outside 0 to 9 leaves the flags untouched and returns false.
        return false
    }

    companion object {
        /**
         * Maps three resource ids to slots 11, 12 and 13 of the binding array, and slot 11 is the
         * view handed to the superclass as a FitTextView.
         */
        @JvmField
        val sViewsWithIds: SparseIntArray = SparseIntArray().apply {
            put(ResourceIds.register_title, 11)
            put(ResourceIds.login_title_separator, 12)
            put(ResourceIds.register_input_layout, 13)
        }

        /**
         * Maps bindings for the view hierarchy.
         */
        private fun mapBindings(
            view: View
        ): Array<Any?> {
            // The size 14 leaves room for the highest slot in use, 13. A larger index in
            // sViewsWithIds would not fit.
            val bindings = arrayOfNulls<Any>(14)
            BindingUtils.mapBindings(view, bindings, sViewsWithIds, true)
            return bindings
        }
    }
}
