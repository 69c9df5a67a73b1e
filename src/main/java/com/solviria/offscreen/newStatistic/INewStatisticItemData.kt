/*
 * Parcelable contract for a statistic item: a Long millisecond value and a type identity string.
 */
package com.solviria.offscreen.newStatistic

import android.os.Parcelable

interface INewStatisticItemData: Parcelable {

    val itemMillis: Long
    val typeIdentity: String
}
