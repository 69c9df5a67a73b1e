/*
 * Receives the security SDK's init result, copies its apdid token into slot 0 of the caller's
 * array, and opens the condition variable so that a thread blocked on it can read the token.
 */
package app.netutil;

import android.os.ConditionVariable;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

public final class TokenInitListener implements APSecuritySdk.InitResultListener {
    public final String[] tokenHolder;
    public final ConditionVariable ready;

    public TokenInitListener(String[] tokenHolder, ConditionVariable ready) {
        this.tokenHolder = tokenHolder;
        this.ready = ready;
    }

    @Override
    public final void onResult(APSecuritySdk.TokenResult result) {
        // A null result leaves the slot untouched but still releases the waiting thread.
        if (result != null) {
            String token = result.apdidToken;
            tokenHolder[0] = token;
        }
        ready.open();
    }
}
