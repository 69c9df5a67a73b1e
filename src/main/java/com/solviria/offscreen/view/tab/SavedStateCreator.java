/*
 * Rebuilds a BottomTabLayout.SavedState from a parcel, reading the selected index after the
 * superclass state, in the order writeToParcel wrote them.
 */
package com.solviria.offscreen.view.tab;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final BottomTabLayout.SavedState createFromParcel(Parcel in) {
        BottomTabLayout.SavedState state = new BottomTabLayout.SavedState(in);
        state.selectedIndex = in.readInt();
        return state;
    }

    @Override
    public final BottomTabLayout.SavedState[] newArray(int size) {
        return new BottomTabLayout.SavedState[size];
    }
}
