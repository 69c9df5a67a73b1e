/*
 * Statistic item contract that adds a start date and an end date to the base item data.
 */
package com.solviria.offscreen.newStatistic

import java.util.Date

interface IHasDateStatisticItemData: INewStatisticItemData {

    val itemStart: Date
    val itemEnd: Date
}
