package app.offscreen.auth

import android.content.Context
import android.os.Bundle
import app.newstatistic.ui.NewStatisticView
import tab.TabItemClickListener

/**
 * Shared implementation of several callbacks; [kind] selects the behaviour where it differs.
 */
class SessionHandler : TabItemClickListener {
    @JvmField
    val target: Any?
    @JvmField
    val kind: Int

    constructor(any: Any?, kind: Int) {
        this.kind = kind
        this.target = any
    }

    /**
     * 128 is PackageManager.GET_META_DATA. Missing metadata becomes Bundle.EMPTY, so b, c and e
     * can call containsKey without a null check.
     */
    constructor(context: Context, kind: Int) {
        this.kind = kind
        when (kind) {
            23 -> {
                val metaData = context.packageManager.getApplicationInfo(context.packageName, 128).metaData
                target = if (metaData == null) Bundle.EMPTY else metaData
            }
            else -> {
                target = context
            }
        }
    }

    /**
     * Kind 11: a click on the statistic page's time tab row (year, month, week, day at 0 to 3);
     * the page switches to that time type.
     */
    override fun onTabClick(index: Int) {
        if (kind == 11) (target as NewStatisticView).onTimeTabClick(index)
    }
}
