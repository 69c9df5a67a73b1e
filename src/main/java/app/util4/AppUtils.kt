/*
 * Collects static helpers used across the app. They get a device cloud identifier, with a random
 * fallback, and pull a trade token out of a semicolon-separated response. They also search child
 * views, write SKU rows through SkuDetailsDao, open the timeline screen and fill dialog text
 * views. The SKU helpers first look up the existing row, then either update it in a transaction or
 * insert a new one, so they rely on the DAO's find, save and prepared update statement.
 * populateText hands text lookup and colouring to ViewUtils, while subclasses must supply editing,
 * selection and input-filter behaviour.
 */
package app.util4

import java.nio.ByteBuffer
import android.content.Intent
import android.database.Cursor
import android.graphics.Typeface
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import app.database.adapters.BillingDatabaseProvider
import app.database.adapters.SkuDetailsDao
import com.afollestad.materialdialogs.MaterialDialog
import app.util.task.TaskUtils
import androidx.sqlite.db.SupportSQLiteQuery
import encoding.HexUtils
import com.solviria.offscreen.timeline.TimelineActivity
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails
import java.util.Date
import java.util.Random
import checks.StringChecks

abstract class AppUtils {
    companion object {
        /**
         * The product id whose purchase flag setProPurchased reads and writes.
         */
        private const val PRO_SKU = "tech.solviria.offscreen_android.domestic.pro"

        /**
         * Volatile so a value written on one thread is visible to others; it starts null and
         * nothing in this class assigns it.
         */
        @JvmField
        @Volatile
        var cachedCloudUuid: String? = null

        /**
         * Same cross-thread visibility rule as cachedCloudUuid; also starts null and is not set
         * here.
         */
        @JvmField
        @Volatile
        var cachedTradeToken: String? = null

        /**
         * 获取 Aliyun cloud UUID，取不到时随机生成一个
         */
        @JvmStatic
        fun getCloudUuid(): String? {
            // Tries two system properties in order, then a reflective call, and only then
            // generates a value; each step runs only when the one before it gave null or empty.
            var str: String? = TaskUtils.getSystemProperty("ro.aliyun.clouduuid")
            if (android.text.TextUtils.isEmpty(str)) {
                str = TaskUtils.getSystemProperty("ro.sys.aliyun.clouduuid")
            }
            // 如果非 Aliyun 运行环境，仍然调用运行时接口
            if (android.text.TextUtils.isEmpty(str)) {
                // Reset to empty so that a failed reflective lookup leaves a value the final
                // emptiness check treats as missing.
                str = ""
                try {
                    // Loaded by reflection, so the code runs even when that class is absent; any
                    // exception from lookup or invocation is swallowed and str stays empty.
                    val cloudUuidClass: Class<*> = Class.forName("com.yunos.baseservice.clouduuid.CloudUUID")
                    val getCloudUUIDMethod = cloudUuidClass.getMethod("getCloudUUID")
                    str = getCloudUUIDMethod.invoke(null) as String?
                } catch (e: Exception) {
                    // 取不到时保持空字符串
                }
            }
            if (StringChecks.isEmpty(str)) {
                // Builds the fallback from four 32-bit values: seconds since the epoch, the low 32
                // bits of nanoTime and two random ints, each written big-endian by ByteBuffer.
                val seconds = (System.currentTimeMillis() / 1000).toInt()
                val nanos = System.nanoTime().toInt()
                val random1 = Random().nextInt()
                val random2 = Random().nextInt()
                val secondsBytes = ByteBuffer.allocate(4).putInt(seconds).array()
                val nanosBytes = ByteBuffer.allocate(4).putInt(nanos).array()
                val random1Bytes = ByteBuffer.allocate(4).putInt(random1).array()
                val random2Bytes = ByteBuffer.allocate(4).putInt(random2).array()
                // Byte layout: 0-3 seconds, 4-7 nanos, 8-11 first random, 12-15 second random; the
                // returned id is the hex form of these 16 bytes.
                val bytes = ByteArray(16)
                System.arraycopy(secondsBytes, 0, bytes, 0, 4)
                System.arraycopy(nanosBytes, 0, bytes, 4, 4)
                System.arraycopy(random1Bytes, 0, bytes, 8, 4)
                System.arraycopy(random2Bytes, 0, bytes, 12, 4)
                str = HexUtils.toHex(bytes)
            }
            return str
        }

        @JvmStatic
        fun parseTradeToken(response: String?): String? {
            // Example: for a=1;result={x=2&trade_token="abc"} the result segment loses its braces,
            // splits on & into x=2 and trade_token="abc", and yields abc. Null or empty input, or
            // no such field, gives null.
            if (TextUtils.isEmpty(response)) {
                return null
            }

            var result: String? = null

            val element_1 = response!!.split(";").toTypedArray()
            // The inner break keeps only the first token within one segment, but the outer loop
            // continues, so a later result segment that holds a token overwrites an earlier one.
            for (i in element_1.indices) {
                if (element_1[i].startsWith("result={") && element_1[i].endsWith("}")) {
                    val element_2 = element_1[i].substring("result={".length, element_1[i].length - "}".length).split("&").toTypedArray()
                    for (j in element_2.indices) {
                        // The quoted form is tested first; an opening quote with no closing quote
                        // falls to the second branch, so trade_token="abc yields "abc with the
                        // quote kept.
                        if (element_2[j].startsWith("trade_token=\"") && element_2[j].endsWith("\"")) {
                            result = element_2[j].substring("trade_token=\"".length, element_2[j].length - "\"".length)
                            break
                        } else if (element_2[j].startsWith("trade_token=")) {
                            result = element_2[j].substring("trade_token=".length, element_2[j].length)
                            break
                        }
                    }
                }
            }

            return result
        }

        @JvmStatic
        fun findChildById(parent: View?, id: Int): View? {
            // Null or a plain View gives null.
            if (parent !is ViewGroup) {
                return null
            }

            // Each direct child searches its own subtree in order and the first hit wins; the
            // parent itself is never matched, unlike calling findViewById on the parent.
            for (index in 0..<parent.childCount) {
                val view = parent.getChildAt(index).findViewById<View>(id)
                if (view != null) {
                    return view
                }
            }

            return null
        }

        /**
         * 根据已经修改过属性的 AugmentedSkuDetails，更新SkuDetails
         */
        @JvmStatic
        fun updateSkuDetails(holder: SkuDetailsDao, skuDetails: AugmentedSkuDetails) {
            // Keeps the stored canPurchase flag when a row for this sku exists and uses true for a
            // new one; the other fields come from the passed object. The last argument is its
            // toString with the first 12 characters cut off, and substring throws if that string
            // is shorter.
            val oldSkuDetails = holder.findSkuDetails(skuDetails.sku)
            holder.saveSkuDetails(
                AugmentedSkuDetails(
                    oldSkuDetails?.canPurchase ?: true,
                    skuDetails.sku,
                    skuDetails.type,
                    skuDetails.price,
                    skuDetails.title,
                    skuDetails.description,
                    skuDetails.toString().substring(12)
                )
            )
        }

        @JvmStatic
        fun setProPurchased(holder: SkuDetailsDao, purchased: Boolean) {
            // An existing row only has its flag changed through the DAO's prepared update
            // statement; a missing row is inserted with purchased as canPurchase and every other
            // field null.
            val structure = holder.findSkuDetails(PRO_SKU)
            if (structure != null) {
                // 已存在该商品：直接在事务中更新数据库记录
                val first = holder.database
                
                // Room check that fails at once when the thread is inside a coroutine-based
                // transaction, where this blocking transaction cannot run.
                first.assertNotSuspendingTransaction()
                val billingDatabaseProviderFactory = holder.updateStatement
                val statement = billingDatabaseProviderFactory.acquire()
                // Bind indexes are 1-based and follow the statement's placeholders: the flag as 1
                // or 0 first, then the SKU second.
                var argIndex = 1
                statement.bindLong(argIndex++, if (purchased) 1L else 0L)
                statement.bindString(argIndex, PRO_SKU)

                // The outer finally returns the statement to the shared pool even if the update
                // throws. The inner finally always ends the transaction, which commits only if
                // setTransactionSuccessful was reached.
                try {
                    first.beginTransaction()
                    try {
                        statement.executeUpdateDelete()
                        first.setTransactionSuccessful()
                    } finally {
                        first.endTransaction()
                    }
                } finally {
                    billingDatabaseProviderFactory.release(statement)
                }

            } else {
                holder.saveSkuDetails(
                    AugmentedSkuDetails(
                        purchased,
                        PRO_SKU,
                        null,
                        null,
                        null,
                        null,
                        null
                    )
                )
            }
        }

        @JvmStatic
        fun ArrayList<(MaterialDialog) -> Unit>.invokeAll(dialog: MaterialDialog) {
            // Calls each callback in list order with the same dialog; an exception from one stops
            // the ones after it.
            for (function in this) {
                function.invoke(dialog)
            }
        }

        @JvmStatic
        fun openTimeline(isFocus: Boolean, date: Date, activity: FragmentActivity) {
            val intent = Intent(activity, TimelineActivity::class.java)
            // Date is Serializable, so it travels as a Serializable extra; the receiving activity
            // must read the keys date and isFocus.
            intent.putExtra("date", date)
            intent.putExtra("isFocus", isFocus)
            activity.startActivity(intent)
        }

        /**
         * Updates a TextView with the given text, typeface and color, or hides it
         * when there is no text to show.
         */
        @JvmStatic
        fun populateText(
            dialog: MaterialDialog,
            textView: TextView,
            @StringRes textRes: Int?,
            text: CharSequence?,
            @StringRes defaultTextRes: Int = 0,
            typeface: Typeface?,
            @AttrRes color: Int? = null
        ) {
            // Explicit text wins over textRes, and textRes over defaultTextRes. A textRes of 0 is
            // not null, so it does not fall back to the default and the view is hidden.
            val resolvedText = text ?: ViewUtils.resolveText(dialog, textRes, defaultTextRes)
            if (resolvedText != null) {
                (textView.parent as View).visibility = View.VISIBLE
                textView.visibility = View.VISIBLE
                textView.text = resolvedText
                if (typeface != null) {
                    textView.typeface = typeface
                }
                // A null colour leaves the current text colour unchanged.
                ViewUtils.setTextColorAttr(textView, dialog.windowContext, color)
            } else {
                textView.visibility = View.GONE
            }
        }

        @JvmStatic
        fun queryCursor(db: BillingDatabase, sqLiteQuery: SupportSQLiteQuery): Cursor {
            // Passes no cancellation signal, so this query cannot be cancelled through one; the
            // caller owns the returned Cursor and must close it.
            return db.query(sqLiteQuery, null)
        }
    }

    abstract fun setEditable(enabled: Boolean)

    abstract fun setSelectable(enabled: Boolean)

    /**
     * Returns an array, so an implementation can hand back a different filter set from the one
     * passed in.
     */
    abstract fun applyInputFilters(filters: Array<InputFilter>): Array<InputFilter>
}
