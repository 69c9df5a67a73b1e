/*
 * Holds one day's report entry: a date, its tip text and an optional Daily record, titled from a
 * fixed string resource.
 */
package report

import app.core.ResourceUtils
import app.offscreen.auth.ComponentBase
import app.res2.StringResources
import com.solviria.offscreen.data.db.module.Daily
import java.util.Date

class DailyReportItem(
    val date: Date,
    val dateTips: String,
    val daily: Daily?
) : ComponentBase(ResourceUtils.getString2(StringResources.report_item_daily_title))
