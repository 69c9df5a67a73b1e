/*
 * Parcelable contract for a statistic type: an identity string and a display title.
 */
package com.solviria.offscreen.newStatistic

import android.os.Parcelable

interface INewStatisticTypeItemData : Parcelable {

    val identity: String
    val typeTitle: String
}
