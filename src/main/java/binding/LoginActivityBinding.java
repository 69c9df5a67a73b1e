/*
 * Connects the login screen to a LoginViewModel through data binding. The constructor collects the
 * layout's views into an array with BindingUtils.mapBindings, marks bit 0x80 and asks for a
 * rebind. executeBindings takes and clears the dirty bits, registers each of six LiveData values
 * under a local id from 0 to 5, and writes only the views whose bits are set. When a registered
 * LiveData changes, onFieldChange turns its id back into a bit for the next pass. Clicks and text
 * edits flow the other way, through onClick and the two watchers, into the view model.
 */
package binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.solviria.offscreen.view.CustomTextView;

import tags.DataBindingTags;
import databinding.BindingUtils;
import input.InputWatcher;
import callback.ClickCallback;
import callback.ClickListener;
import app.res2.ResourceIds;
import app.res2.StringResources;
import text.EditTextWatcher;
import app.util3.SystemUtils;

import tech.solviria.offscreen_android.login.LoginCallback;
import tech.solviria.offscreen_android.login.LoginViewModel;
import tech.solviria.offscreen_android.login.LoginViewModel.LoginButtonStatus;
import tech.solviria.offscreen_android.utils.api.SolviriaApi;
import tech.solviria.offscreen_android.utils.api.model.SignInRequestBody;

/**
 * Binds LoginViewModel state into the login views in executeBindings and sends clicks back through
 * onClick. Each observed value owns one bit in dirtyFlags.
 */
public final class LoginActivityBinding extends LoginBaseBinding implements ClickCallback {

    /**
     * Maps four layout ids to slots 8 to 11 of the twelve-slot array that mapViews fills. The
     * constructor only reads slots 0 to 7, so these entries are located but not kept in fields.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    /**
     * Attached to phoneInput only during the first executeBindings pass, the one with bit 0x80
     * set.
     */
    public final EditTextWatcher phoneTextWatcher = new EditTextWatcher(this, 15);

    /**
     * Attached to passwordInput in that same first pass.
     */
    public final InputWatcher passwordTextWatcher = new InputWatcher(this, 24);

    /**
     * Bits 0x1 to 0x20 match local ids 0 to 5, so id n sets bit 1 << n, and 0x80 marks the first
     * bind. Every value's mask also contains 0x40 and 0x80, so either bit refreshes all six
     * values. The starting -1 is replaced with 128 in the constructor before requestRebind. All
     * reads and writes happen while holding the lock on this.
     */
    public long dirtyFlags = -1L;

    public final ImageView showPasswordIcon;

    public final ImageView hidePasswordIcon;

    public final CustomTextView forgotPasswordText;

    public final CustomTextView agreementText;

    public final ClickListener forgotPasswordClick;

    public final ClickListener hidePasswordClick;

    public final ClickListener agreementClick;

    public final ClickListener loginClick;

    public final ClickListener showPasswordClick;

    static {
        viewIdIndex.put(ResourceIds.login_title_bar, 8);
        viewIdIndex.put(ResourceIds.login_title, 9);
        viewIdIndex.put(ResourceIds.login_title_separator, 10);
        viewIdIndex.put(ResourceIds.login_input_layout, 11);
    }

    public LoginActivityBinding(View view) {
        // mapViews is static so that the array can be built before the private constructor's super
        // call, which needs slots 5, 1 and 2.
        this(view, mapViews(view));
    }

    private LoginActivityBinding(View view, Object[] bindings) {
        // Slot 0 is the root LinearLayout, 1 and 2 are the phone and password inputs, 3 and 4 the
        // show and hide icons, 5 the login button, and 6 and 7 the forgot-password and agreement
        // texts.
        super(view, (CustomTextView) bindings[5], (EditText) bindings[1], (EditText) bindings[2]);
        loginButton.setTag((Object) null);
        phoneInput.setTag((Object) null);
        passwordInput.setTag((Object) null);
        ((LinearLayout) bindings[0]).setTag((Object) null);
        showPasswordIcon = (ImageView) bindings[3];
        showPasswordIcon.setTag((Object) null);
        hidePasswordIcon = (ImageView) bindings[4];
        hidePasswordIcon.setTag((Object) null);
        forgotPasswordText = (CustomTextView) bindings[6];
        forgotPasswordText.setTag((Object) null);
        agreementText = (CustomTextView) bindings[7];
        agreementText.setTag((Object) null);
        view.setTag(DataBindingTags.dataBinding, this);
        // The ids given to each ClickListener are the cases of onClick. Changing one here
        // means changing the matching case.
        forgotPasswordClick = new ClickListener(this, 4);
        hidePasswordClick = new ClickListener(this, 2);
        agreementClick = new ClickListener(this, 5);
        loginClick = new ClickListener(this, 3);
        showPasswordClick = new ClickListener(this, 1);
        synchronized (this) {
            // 128 is bit 0x80 alone. In the first executeBindings it passes every mask (for
            // example 0xc8 & 0x80 != 0), so all six values are read and registered and all
            // listeners are attached in one pass.
            dirtyFlags = 128L;
        }
        requestRebind();
    }

    // Collects the layout's views into an array indexed as in viewIdIndex.
    private static Object[] mapViews(View view) {
        // Twelve slots, one more than 11, the highest index in viewIdIndex.
        Object[] bindings = new Object[12];
        BindingUtils.mapBindings(view, bindings, viewIdIndex, true);
        return bindings;
    }

    @Override
    public final void onClick(int sourceId) {
        // sourceId is the id each ClickListener was built with, and any other id does nothing.
        // Every case reads loginViewModel at click time and does nothing while no view model is
        // set.
        switch (sourceId) {
            // Ids 1 and 2 (the show and hide icons) run the same toggle. A null value counts as
            // false, so the first click from an unset state stores true: null becomes FALSE, and
            // its negation is true.
            case 1: {
                LoginViewModel viewModel = loginViewModel;
                if (viewModel != null) {
                    LiveData visibilityLiveData = viewModel.visibilityLiveData;
                    Boolean visible = (Boolean) visibilityLiveData.getValue();
                    viewModel.visibilityLiveData.setValue(!(visible == null ? Boolean.FALSE : visible));
                }
                break;
            }
            case 2: {
                LoginViewModel viewModel = loginViewModel;
                if (viewModel != null) {
                    LiveData visibilityLiveData = viewModel.visibilityLiveData;
                    Boolean visible = (Boolean) visibilityLiveData.getValue();
                    viewModel.visibilityLiveData.setValue(!(visible == null ? Boolean.FALSE : visible));
                }
                break;
            }
            // Sign-in requires a phone of exactly 11 characters and a password of 8 to 30
            // characters inclusive. For a 12-character phone, the phone message shows and the
            // password is never read. For an 11-character phone with a 7-character password, the
            // password message shows. Only when both checks pass is the button put in the LOADING
            // state and the request queued. LoginCallback receives the view model and phone to
            // handle the reply.
            case 3: {
                LoginViewModel viewModel = loginViewModel;
                if (viewModel != null) {
                    String phone = (String) viewModel.phoneLiveData.getValue();
                    if (phone != null && phone.length() != 0 && phone.length() == 11) {
                        String password = (String) viewModel.passwordLiveData.getValue();
                        if (password != null && password.length() != 0 && password.length() >= 8 && password.length() <= 30) {
                            viewModel.loginButtonStatusLiveData.setValue(new LoginButtonStatus(LoginButtonStatus.State.LOADING));
                            viewModel.getAuthService().getApiLazy().getValue().signIn(new SignInRequestBody(phone, password))
                                    .enqueue(new LoginCallback(viewModel, phone));
                        } else {
                            LoginViewModel.showToast(viewModel, StringResources.please_enter_valid_password);
                        }
                    } else {
                        LoginViewModel.showToast(viewModel, StringResources.please_enter_valid_phone);
                    }
                }
                break;
            }
            // Ids 4 and 5 only set toastLiveData or eventLiveData to TRUE. The screen's response
            // comes from whatever observes those values.
            case 4: {
                LoginViewModel viewModel = loginViewModel;
                if (viewModel != null) {
                    viewModel.toastLiveData.setValue(Boolean.TRUE);
                }
                break;
            }
            case 5: {
                LoginViewModel viewModel = loginViewModel;
                if (viewModel != null) {
                    viewModel.eventLiveData.setValue(Boolean.TRUE);
                }
                break;
            }
        }
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Takes the snapshot and clears the field under the same lock the change handlers use. A
        // change that arrives while the views are being written then sets a fresh bit and is
        // picked up by the next pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginViewModel viewModel = loginViewModel;
        String passwordText = null;
        int hidePasswordIconVisibility;
        int showPasswordIconVisibility;
        String phoneText;
        int passwordInputType;
        boolean loginButtonEnabled;
        String loginButtonText;
        // Each value has its own mask made of its bit plus 0x40 and 0x80: 0xc1 for the button's
        // enabled state, 0xc2 for password visibility, 0xc4 for the button text, 0xc8 for the
        // phone, 0xd0 for the input type and 0xe0 for the password.
        if ((0xffL & dirtyFlags) != 0L) {
            if ((dirtyFlags & 0xc1L) != 0L) {
                LiveData loginButtonEnabledLiveData;
                if (viewModel != null) {
                    loginButtonEnabledLiveData = viewModel.loginButtonEnabled;
                } else {
                    loginButtonEnabledLiveData = null;
                }
                // Registering under local id 0 makes a later change to this LiveData call
                // onFieldChange with id 0, which sets bit 0x1. The other five registrations below
                // follow the same pattern with ids 1 to 5.
                updateLiveDataRegistration(0, loginButtonEnabledLiveData);
                loginButtonEnabled = BindingUtils.safeUnbox(loginButtonEnabledLiveData != null ? (Boolean) loginButtonEnabledLiveData.getValue() : null);
            } else {
                loginButtonEnabled = false;
            }
            long visibilityDirty = dirtyFlags & 0xc2L;
            if (visibilityDirty != 0L) {
                MutableLiveData visibilityLiveData;
                if (viewModel != null) {
                    visibilityLiveData = viewModel.visibilityLiveData;
                } else {
                    visibilityLiveData = null;
                }
                updateLiveDataRegistration(1, visibilityLiveData);
                boolean passwordVisible = BindingUtils.safeUnbox(visibilityLiveData != null ? (Boolean) visibilityLiveData.getValue() : null);
                if (visibilityDirty != 0L) {
                    dirtyFlags |= passwordVisible ? 2560L : 1280L;
                }
                // 8 is View.GONE and 0 is View.VISIBLE. When the password is visible, the show
                // icon is hidden and the hide icon shown, and the reverse when it is not.
                hidePasswordIconVisibility = 8;
                showPasswordIconVisibility = passwordVisible ? 8 : 0;
                if (passwordVisible) {
                    hidePasswordIconVisibility = 0;
                }
            } else {
                // These zeros are never applied, since the setVisibility calls below use the same
                // 0xc2 mask that skipped this branch.
                hidePasswordIconVisibility = 0;
                showPasswordIconVisibility = 0;
            }
            if ((dirtyFlags & 0xc4L) != 0L) {
                LiveData loginButtonTextLiveData;
                if (viewModel != null) {
                    loginButtonTextLiveData = viewModel.loginButtonText;
                } else {
                    loginButtonTextLiveData = null;
                }
                updateLiveDataRegistration(2, loginButtonTextLiveData);
                if (loginButtonTextLiveData != null) {
                    loginButtonText = (String) loginButtonTextLiveData.getValue();
                } else {
                    loginButtonText = null;
                }
            } else {
                loginButtonText = null;
            }
            if ((dirtyFlags & 0xc8L) != 0L) {
                MutableLiveData phoneLiveData;
                if (viewModel != null) {
                    phoneLiveData = viewModel.phoneLiveData;
                } else {
                    phoneLiveData = null;
                }
                updateLiveDataRegistration(3, phoneLiveData);
                if (phoneLiveData != null) {
                    phoneText = (String) phoneLiveData.getValue();
                } else {
                    phoneText = null;
                }
            } else {
                phoneText = null;
            }
            if ((dirtyFlags & 0xd0L) != 0L) {
                LiveData visibilityState;
                if (viewModel != null) {
                    visibilityState = viewModel.visibilityState;
                } else {
                    visibilityState = null;
                }
                updateLiveDataRegistration(4, visibilityState);
                Integer inputType;
                if (visibilityState != null) {
                    inputType = (Integer) visibilityState.getValue();
                } else {
                    inputType = null;
                }
                // A missing input type becomes 0 before it reaches setInputType.
                passwordInputType = inputType == null ? 0 : inputType.intValue();
            } else {
                passwordInputType = 0;
            }
            if ((dirtyFlags & 0xe0L) != 0L) {
                MutableLiveData passwordLiveData;
                if (viewModel != null) {
                    passwordLiveData = viewModel.passwordLiveData;
                } else {
                    passwordLiveData = null;
                }
                updateLiveDataRegistration(5, passwordLiveData);
                if (passwordLiveData != null) {
                    passwordText = (String) passwordLiveData.getValue();
                }
            }
        } else {
            // Reached only when no bit in 0xff is set. Every setter below is gated by a mask
            // within 0xff, so none of these defaults is written to a view.
            loginButtonText = null;
            passwordText = null;
            phoneText = null;
            passwordInputType = 0;
            loginButtonEnabled = false;
            hidePasswordIconVisibility = 0;
            showPasswordIconVisibility = 0;
        }
        if ((dirtyFlags & 0xc1L) != 0L) {
            // Uses the same mask as the read above, so the button is only touched when its value
            // was actually read.
            loginButton.setEnabled(loginButtonEnabled);
        }
        // 0x80 is only set on the first bind, so listeners are attached once
        if ((0x80L & dirtyFlags) != 0L) {
            loginButton.setOnClickListener(loginClick);
            SystemUtils.bindTextWatcher(phoneInput, phoneTextWatcher);
            SystemUtils.bindTextWatcher(passwordInput, passwordTextWatcher);
            showPasswordIcon.setOnClickListener(showPasswordClick);
            hidePasswordIcon.setOnClickListener(hidePasswordClick);
            forgotPasswordText.setOnClickListener(forgotPasswordClick);
            agreementText.setOnClickListener(agreementClick);
        }
        if ((0xc4L & dirtyFlags) != 0L) {
            SystemUtils.setTextIfChanged(loginButton, loginButtonText);
        }
        if ((dirtyFlags & 0xc8L) != 0L) {
            SystemUtils.setTextIfChanged(phoneInput, phoneText);
        }
        // setInputType is skipped on SDK levels below 3, even when bit 0x10 is set.
        if ((0xd0L & dirtyFlags) != 0L && BindingUtils.SDK_INT >= 3) {
            passwordInput.setInputType(passwordInputType);
        }
        if ((0xe0L & dirtyFlags) != 0L) {
            SystemUtils.setTextIfChanged(passwordInput, passwordText);
        }
        // Both icons are set together from the values chosen above, so exactly one of them ends up
        // visible.
        if ((dirtyFlags & 0xc2L) != 0L) {
            showPasswordIcon.setVisibility(showPasswordIconVisibility);
            hidePasswordIcon.setVisibility(hidePasswordIconVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, int fieldId, Object object) {
        // localFieldId is the id given to updateLiveDataRegistration in executeBindings. Ids 0 to
        // 5 go to their handlers, and any other id returns false with no change recorded.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoginButtonEnabled((LiveData) object, fieldId);
            case 1 :
                return onChangeViewModelVisibilityLiveData((LiveData) object, fieldId);
            case 2 :
                return onChangeViewModelLoginButtonText((LiveData) object, fieldId);
            case 3 :
                return onChangeViewModelPhoneLiveData((MutableLiveData) object, fieldId);
            case 4 :
                return onChangeViewModelVisibilityState((LiveData) object, fieldId);
            case 5 :
                return onChangeViewModelPasswordLiveData((MutableLiveData) object, fieldId);
        }
        return false;
    }

    /**
     * Only fieldId 0 counts as a change of the value itself. For it, each handler sets its own
     * id's bit and returns true, from 0x1 here up to 0x20 for id 5. Other field ids return false
     * without marking anything, and the five handlers below follow this pattern.
     */
    private boolean onChangeViewModelLoginButtonEnabled(LiveData viewModelLoginButtonEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibilityLiveData(LiveData viewModelVisibilityLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLoginButtonText(LiveData viewModelLoginButtonText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPhoneLiveData(MutableLiveData viewModelPhoneLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelVisibilityState(LiveData viewModelVisibilityState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelPasswordLiveData(MutableLiveData viewModelPasswordLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
}
