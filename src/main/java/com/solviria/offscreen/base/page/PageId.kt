/*
 * Identifies a page by an integer id plus an optional data string and carries it through a Parcel,
 * while the companion lists the known page ids. Two PageIds are equal when both id and data match,
 * and null data is equal only to null. Only pageId and data are written to and read back from a
 * Parcel, in that order.
 */
package com.solviria.offscreen.base.page

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

class PageId : Parcelable {
    val pageId: Int
    val data: String?
    // 页面名称
    private val pageName:String = ""

    constructor(pageId: Int, data: String?=null) {
        this.pageId = pageId
        this.data = data
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other !is PageId) {
            return false
        }
        val pageId: PageId = other
        if (pageId.pageId != this.pageId) {
            return false
        }
        val data1 = pageId.data
        val data2 = data
        // When either data is non-null, both must be non-null and equal. For example, (3, null)
        // against (3, "") is unequal, while (3, null) against (3, null) is equal.
        if (data1 != null || data2 != null) {
            return !(data1 == null || data2 == null) && data1 == data2
        }
        return true
    }

    override fun toString(): String {
        // pageName is always the empty string, so this gives the id and data: PageId(15, "a")
        // yields "15_a", and null data yields "15_null".
        return (if (TextUtils.isEmpty(pageName)) pageId.toString() else pageName) +
            '_' + data
    }

    /**
     * The order of fields here must match createFromParcel below, which reads the int first and
     * then the string.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(pageId)
        out.writeString(data)
    }

    companion object {

        const val PAGE_ID_MAIN = 1

        const val PAGE_ID_HANDLE_INTENT = 2

        const val PAGE_ID_TIME_LINE = 3

        const val PAGE_ID_TIME_HOME = 4

        const val PAGE_ID_SETTING = 5

        const val PAGE_ID_CALENDAR = 6

        const val PAGE_ID_STATISTIC = 7

        const val PAGE_ID_PRO = 8

        const val PAGE_ID_SCREEN_TIME_CHALLENGE = 9

        const val PAGE_ID_PICKUP_TIMES_CHALLENGE = 10

        const val PAGE_ID_NIGHT_OWL_REMINDER = 11

        const val PAGE_ID_NIGHT_OWL_REMINDER_NOTIFY = 12

        const val PAGE_ID_CONTINUOUS_USE_CHALLENGE = 13

        const val PAGE_ID_WEB_VIEW = 14

        const val PAGE_ID_REPORT = 15

        const val PAGE_ID_SHARE = 16

        const val PAGE_ID_GO_TO_SLEEP = 17

        const val PAGE_ID_PERMISSION = 18

        const val PAGE_ID_FOCUS_MAIN = 19

        const val PAGE_ID_ADD_FOCUS = 20

        const val PAGE_ID_FOCUS_DETAIL = 21

        const val PAGE_ID_SHARE_FOCUS = 22

        const val PAGE_ID_CREATE_TAG = 23

        const val PAGE_ID_CHOOSE_TIMER= 24

        const val PAGE_ID_FOCUS_STATISTIC = 25

        const val PAGE_ID_NOTIFY_COVER = 26

        const val PAGE_ID_CHOOSE_EMOJI = 27

        const val PAGE_ID_FOCUS_SETTING = 28

        const val PAGE_ID_FOCUS_GENERAL_SETTING = 29

        const val PAGE_ID_FOCUS_REMIND_SETTING = 30

        const val PAGE_ID_FOCUSING = 31

        const val PAGE_ID_FOCUSING_CLOCK = 32

        const val PAGE_ID_LOGIN = 33

        const val PAGE_ID_SCREEN_TIME_STATISTIC = 34

        const val PAGE_ID_APP_OPERATION = 35

        const val PAGE_ID_EDIT_APP_LIMIT = 36

        const val PAGE_ID_APP_STATISTIC_LIST = 37

        const val PAGE_ID_SINGLE_FOCUS_STATISTIC = 38

        const val PAGE_ID_GUIDE = 39

        const val PAGE_ID_RESTORE_DB = 40

        /**
         * Marks no page, and HandleIntentActivity uses it as the default and reset value of
         * destPageId.
         */
        const val INVALID_PAGE_ID = -1

        private const val DEFAULT_DATA = ""

        @JvmField
        val CREATOR: Parcelable.Creator<PageId> = object : Parcelable.Creator<PageId> {
            override fun createFromParcel(parcel: Parcel) = PageId(parcel.readInt(), parcel.readString())
            override fun newArray(size: Int) = arrayOfNulls<PageId>(size)
        }

        @JvmStatic
        fun buildDefaultPageId(): PageId {
            // Unlike PageId(INVALID_PAGE_ID), this carries empty data, so the two are not equal.
            return PageId(INVALID_PAGE_ID, DEFAULT_DATA)
        }
    }
}
