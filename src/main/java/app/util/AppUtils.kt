/*
 * Holds top-level helpers with no shared state of their own: one launches a screen, one serializes
 * a sorted range of byte strings into a flat int-encoded trie, three validate and build OkHttp
 * headers, one links the billing repository singleton to its database and a shared billing client,
 * one interleaves two strings, and one fills a statistics row. writeTrie writes each node into its
 * own buffer, recurses once per child range into a separate child buffer, and appends that buffer
 * last. headersOf trims every entry, then runs each name/value pair through checkHeaderName and
 * checkHeaderValue before OkHttp builds the instance.
 */
@file:JvmName("AppUtils")

package app.util

import account.AccountManager
import app.billing.BillingRepository
import app.billing.client.BillingClientManager
import app.core.ResourceUtils
import app.log.Logger
import app.log.DateUtils2
import app.res2.DimenIds
import app.res2.DrawableRes
import app.res2.StringResources
import binding.CreateTagBinding
import app.timeline.ClickHandler
import android.app.Application
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.newStatistic.INewStatisticView.PieItemData
import com.solviria.offscreen.setting.appOperation.AppOperationActivity
import aldatia.ui.AppStatisticClickListener
import kotlin.math.min
import okhttp3.Headers
import okhttp3.internal.format
import okio.Buffer
import okio.ByteString
import tech.solviria.offscreen_android.utils.database.BillingDatabase

/**
 * Starts AppOperationActivity on top of the given activity, passing type as the "type" int extra.
 */
fun openAppOperation(type: Int, activity: FragmentActivity) {
    val intent = Intent(activity, AppOperationActivity::class.java)
    intent.putExtra("type", type)
    activity.startActivity(intent)
}

/**
 * 构建Trie树，自顶向下构建
 */
fun writeTrie(
    base: Long,
    buffer: Buffer,
    from: Int,
    strings: ArrayList<ByteString>,
    fromIndex: Int,
    toIndex: Int,
    index: ArrayList<Int>,
) {
    // The grouping loops below only merge adjacent strings with equal bytes at from, so the range
    // is expected to be sorted.
    require(fromIndex < toIndex)

    for (i in fromIndex until toIndex) {
        // A string of length exactly from is allowed; it ends at this node and its index becomes
        // the node's prefix.
        require(strings[i].size >= from)
    }

    // These are plain aliases of the parameters; only fromIndex11 and firstString change below.
    var fromIndex1 = fromIndex
    var from1 = from
    var base1 = base
    var strings1 = strings
    var fromIndex11 = fromIndex1
    var toIndex1 = toIndex
    var index1 = index
    // prefix stays -1 when no string ends at this depth; otherwise it takes the first string's
    // index and that string leaves the range.
    var prefix = -1
    var firstString = strings[fromIndex11]
    val lastString = strings[toIndex1 - 1]
    if (from1 == firstString.size) {
        prefix = index[fromIndex11]
        fromIndex11++

        firstString = strings[fromIndex11]
    }

    // Select node: first and last differ at from, so the range splits into groups by that byte and
    // selectChoiceCount counts the groups.
    if (firstString[from1] != lastString[from1]) {
        var selectChoiceCount = 1
        for (i in fromIndex11 + 1 until toIndex1) {
            if (strings[i - 1][from1] != strings[i][from1]) {
                selectChoiceCount++
            }
        }

        // Child offsets are in ints from the start of the whole trie: base plus ints already
        // written, plus 2 header ints, plus one byte slot and one pointer slot per group. With
        // base 0, an empty buffer and 3 groups, children start at int 8.
        val position = buffer.size
        val indexFileSize = position / 4
        val childCount = selectChoiceCount * 2
        val totalChildSize = childCount + (indexFileSize + base1 + 2)

        buffer.writeInt(selectChoiceCount)
        buffer.writeInt(prefix)


        // Each distinct byte is written once, masked with 0xff so bytes above 127 are stored as
        // 128..255 instead of negative values.
        for (i in fromIndex11 until toIndex1) {
            val byte = strings[i][from1]
            if (i == fromIndex11 || byte != strings[i - 1][from1]) {
                buffer.writeInt(byte.toInt() and 0xff)
            }
        }

        // Children go into a separate buffer that is appended after every pointer slot, so the
        // offsets computed above stay correct.
        val childBuffer = Buffer()
        var rangeStart = fromIndex11
        while (rangeStart < toIndex1) {
            val byte = strings[rangeStart][from1]

            var rangeEnd = rangeStart + 1
            var fi = rangeEnd
            while (fi < toIndex1) {
                if (byte != strings[fi][from1]) break
                fi++
                rangeEnd = fi
            }

            // A group holding one string that ends right after this byte stores that string's
            // index directly instead of pointing to a child node.
            if (rangeStart + 1 == rangeEnd && from1 + 1 == strings[rangeStart].size) {
                buffer.writeInt(index[rangeStart])
            } else {
                val size = childBuffer.size
                val pos = size / 4
                // Child pointers are stored negated; the first child of the example above is
                // written as -8.
                buffer.writeInt((pos + totalChildSize).toInt() * -1)
                writeTrie(
                    totalChildSize,
                    childBuffer,
                    from1 + 1,
                    strings1,
                    rangeStart,
                    rangeEnd,
                    index1,
                )
            }
            rangeStart = rangeEnd
        }
        buffer.writeAll(childBuffer)
    } else {
        // Scan node: all strings share the byte at from, so common counts how many bytes the first
        // and last string share from there on. In a sorted range, every string between them shares
        // those bytes too. For "ab" and "ac" at from 0, common is 1.
        val m: Int = min(
            strings[fromIndex11].size,
            strings[toIndex1 - 1].size,
        )
        val common = (from1 until m)
            .takeWhile { strings[fromIndex11][it] == strings[toIndex1 - 1][it] }
            .count()


        val countOfPatchBytes = common
        val posBits = buffer.size
        val posUint32 = posBits / 4
        // The child starts after the 2 header ints, the common bytes and one pointer slot. With
        // base 0, an empty buffer and common 1, that gives 4.
        var total = posUint32 + base1 + 2
        total += countOfPatchBytes.toLong() + 1
        // The byte count is written negated, unlike the positive group count of a select node.
        buffer.writeInt(-countOfPatchBytes)
        buffer.writeInt(prefix)
        for (i in (from1 until from1 + countOfPatchBytes)) {
            buffer.writeInt(strings[fromIndex11][i].toInt() and 0xff)
        }
        // With one string left, the shared run must consume it exactly, so the slot holds its
        // index and no child is written.
        if (fromIndex11 + 1 == toIndex1) {
            check(from1 + countOfPatchBytes == strings[fromIndex11].size)
            buffer.writeInt(index1[fromIndex11])
        } else {
            // growBuffer is still empty here, so the pointer is just -total.
            val growBuffer = Buffer()
            val size = growBuffer.size
            buffer.writeInt((size / 4 + total).toInt() * -1)
            val fe = from1 + countOfPatchBytes
            val index2: ArrayList<Int> = index1
            val fromIndex2 = fromIndex11
            val toIndex2 = toIndex1
            val strings2: ArrayList<ByteString> = strings1
            val buffer2 = growBuffer
            val wbase1 = total

            writeTrie(wbase1, buffer2, fe, strings2, fromIndex2, toIndex2, index2)
            buffer.writeAll(growBuffer)
        }
    }
}

/**
 * Names must be non-empty and use only printable ASCII '!'..'~', so spaces and control characters
 * fail; the message shows the offending character as hex.
 */
fun checkHeaderName(name: String) {
    require(name.isNotEmpty()) { "name is empty" }
    name.forEachIndexed { index, c   ->
        if ((c !in ('!'..'~'))) throw IllegalArgumentException(
            format("Unexpected char %#04x at %d in header name: %s", c.code, index, name))
    }
}

fun checkHeaderValue(value: String, name: String) {
    // Values may be empty and may hold a space or a tab; any other character outside ' '..'~' is
    // rejected.
    value.forEachIndexed { index, c ->
        if (c != '\t') if ((c !in (' '..'~'))) throw IllegalArgumentException(
            format("Unexpected char %#04x at %d in %s value: %s", c.code, index, name, value))
    }
}

/**
 * Links the BillingRepository singleton to the BillingDatabase and to one shared
 * BillingClientManager.
 */
fun startDataSourceConnections(context: Application) {
    val repository = BillingRepository.getInstance(context)
    Log.d("BillingRepository", "startDataSourceConnections")
    repository.database = BillingDatabase.getInstance(repository.context)
    val repositoryContext = repository.context
    // Checking and creating inside the lock means concurrent callers all receive the same
    // BillingClientManager instance.
    val clientManager = synchronized(BillingClientManager.lock) {
        if (BillingClientManager.instance == null) {
            val application = repositoryContext.applicationContext as Application
            BillingClientManager.instance = BillingClientManager(application)
        }
        BillingClientManager.instance!!
    }
    repository.clientManager = clientManager
    // The shared AuthRepository watches the stored user and fetches its membership, which sets Pro.
    AccountManager.getInstance(context).service
}

/**
 * 交替拼接两个字符串，第一个字符串最多比第二个长一个字符
 */
fun interleave(first: String, second: String): String {
    // first may be equal in length to second or one character longer, e.g. "ace" and "bd" give
    // "abcde".
    val lengthDiff = first.length - second.length
    if (lengthDiff < 0 || lengthDiff > 1) {
        throw IllegalArgumentException("Invalid input received")
    }
    val builder = StringBuilder(first.length + second.length)
    for (i in first.indices) {
        builder.append(first[i])
        if (second.length > i) {
            builder.append(second[i])
        }
    }
    return builder.toString()
}

fun headersOf(vararg namesAndValues: String): Headers {
    // An odd count means one name has no value.
    require(namesAndValues.size % 2 == 0) { "Expected alternating header names and values" }
    // The spread into arrayOf makes a new array, so the trimming below leaves the caller's array
    // untouched.
    val namesAndValues: Array<String> = arrayOf(*namesAndValues)
    repeat(namesAndValues.size) {
        require(namesAndValues[it] != null) { "Headers cannot be null" }
        // Trimming runs before validation, so surrounding whitespace never fails the character
        // checks.
        namesAndValues[it] = namesAndValues[it].trim()
    }
    var i = 0
    while (i < namesAndValues.size) {
        val name = namesAndValues[i]
        val value = namesAndValues[i + 1]
        checkHeaderName(name)
        checkHeaderValue(value, name)
        i += 2
    }
    // Headers 的构造器不公开，经 headersOf 创建实例
    return Headers.headersOf(*namesAndValues)
}

/**
 * Fills one statistics row for either a Tag or an App, then sets the duration and percentage text
 * and sizes the tinted progress bar to the item's share of totalTime.
 */
fun bindPieItem(
    binding: CreateTagBinding,
    totalTime: Long,
    color: Int,
    data: PieItemData,
    range: Int,
    index: Int,
) {
    // Throws if the item carries no data.
    val data1: Any = data.data!!
    val time: Long = data.timeMillis
    val progress = time.toFloat()
    val totalTime1 = totalTime.toFloat()
    val tagRangeTime = progress / totalTime1
    // Both icons are hidden first, so only an App with matching flags shows them again.
    binding.alwaysAllowedIcon.visibility = View.GONE
    binding.limitIcon.visibility = View.GONE
    val appPackage: String?
    var title: String? = null

    if (data1 is Tag) {
        binding.tagIcon.setTagData(data1)
        title = data.title
        binding.titleText.setText(title)
        binding.alwaysAllowedIcon.visibility = View.GONE
        binding.limitIcon.visibility = View.GONE
        binding.root.setOnClickListener(
            ClickHandler(
                index,
                3,
                data,
            ),
        )
    } else if (data1 is App) {
        appPackage = data1.packageName
        binding.tagIcon.background = null
        binding.tagIcon.setImageSize(ResourceUtils.getDimensionPixelSize2(DimenIds.focus_statistic_tag_item_app_size))
        binding.root.setOnClickListener(
            AppStatisticClickListener(
                appPackage,
                range,
                index,
            ),
        )

        // An app with no icon gets the removed-app icon.
        val icon: Drawable? = Logger.getAppIcon(appPackage)
        if (icon == null) binding.tagIcon.setImageResource(DrawableRes.app_statistic_removed_icon) else binding.tagIcon.setImageDrawable(
            icon,
        )

        title = data.title
        // An empty title falls back to the app name; if that is also null or empty, the
        // removed-app string is shown.
        if (title.length == 0) title = Logger.getAppName(appPackage)
        if (title == null || title.length == 0) binding.titleText.setText(StringResources.app_statistic_removed_title) else binding.titleText.setText(
            title,
        )


        if ((data1 as App).alwaysAllowed) binding.alwaysAllowedIcon.visibility = View.VISIBLE

        // A negative limit leaves the limit icon hidden.
        if (data1.limit >= 0) binding.limitIcon.visibility = View.VISIBLE
    }

    val sb1 = StringBuilder()
    val timeString = DateUtils2.formatDuration(data.timeMillis, abbr = true)
    val sb3 = sb1.append(timeString)
        .append(" • ")

    // Precision grows as the share shrinks: above 1% the value is truncated to an integer (37.8
    // gives "37%"); otherwise one to five decimals are used. For example, 30 s of 1 h gives 0.833,
    // shown as "0.8%".
    val F = data.timeMillis * 100f / totalTime.toFloat()


    val sb4: String
    if (F > 1.0f) {
        val intVal = F.toInt()
        sb4 = intVal.toString() + "%"
    } else if (F > 0.1) {
        val stringVal1 = String.format("%.1f", F)
        sb4 = "${stringVal1}%"
    } else if (F > 0.01) {
        val stringVal2 = String.format("%.2f", F)
        sb4 = "${stringVal2}%"
    } else if (F > 0.001) {
        val stringVal4 = String.format("%.3f", F)
        sb4 = "${stringVal4}%"
    } else if (F > 1.0E-4) {
        val stringVal8 = String.format("%.4f", F)
        sb4 = "${stringVal8}%"
    } else {
        val stringVal16 = String.format("%.5f", F)
        sb4 = "${stringVal16}%"
    }
    val s1 = sb3.append(sb4).toString()
    binding.percentText.setText(s1)

    val progressDr: Drawable? = ResourceUtils.getDrawable(DrawableRes.focus_statistic_tag_progress_bkg)

    if (progressDr != null) {
        // mutate gives this row its own drawable state, so the tint does not spread to other users
        // of the same resource.
        progressDr.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
    binding.progressBar.background = progressDr

    val layoutParams = binding.progressBar.layoutParams
    val constraintParams = layoutParams as ConstraintLayout.LayoutParams
    // The bar width is the item's fraction of totalTime.
    constraintParams.matchConstraintPercentWidth = tagRangeTime
    // Only a full-width bar is tied to anchorView's end; -1 clears that constraint for every other
    // width.
    if (tagRangeTime == 1.0f) {
        constraintParams.endToEnd = binding.anchorView.id
    } else {
        constraintParams.endToEnd = -1
    }
    // Reassigning the params applies the changed width and constraint.
    binding.progressBar.layoutParams = constraintParams

}
