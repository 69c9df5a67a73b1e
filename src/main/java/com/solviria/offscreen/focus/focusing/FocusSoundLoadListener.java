/*
 * Forwards each SoundPool load-complete callback, with its sample id and status, unchanged to
 * FocusStateChangeHelper.onSoundLoadComplete.
 */
package com.solviria.offscreen.focus.focusing;

import android.media.SoundPool;

public final class FocusSoundLoadListener implements SoundPool.OnLoadCompleteListener {
    @Override
    public final void onLoadComplete(SoundPool soundPool, int i, int i1) {
        FocusStateChangeHelper.onSoundLoadComplete(soundPool, i, i1);
    }
}
