/*
 * A scrollable permission checklist that shows a checked or unchecked box for each permission and
 * wires rows that are not granted to PermissionClickListener or ActionClickListener. The status
 * fields are filled by refreshPermissionStatus and refreshBackgroundState, and callers must call
 * them again to pick up changes made in settings. PermissionClickListener reads
 * backgroundPermissionGranted and writes autoStartClicked. After each full refresh, the attached
 * CoverView, if any, is asked to update its bottom tips. The constructor also colors each
 * occurrence of a keyword in the background-run description.
 */
package app.permission.ui

import androidx.core.app.NotificationManagerCompat
import android.app.Activity
import android.content.Context
import android.os.PowerManager
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.ScrollView
import app.core.PageManager
import app.core.ResourceUtils
import app.calendar.ActionClickListener
import app.log.SpanClickListener
import app.res2.ColorRes
import app.res2.DrawableRes
import app.res2.LayoutRes
import app.res2.StringResources
import app.util.StringUtils
import binding.PermissionViewBinding
import app.data.UsageEventsSync

class PermissionView(context: Context) : ScrollView(context) {

    val binding: PermissionViewBinding
    /**
     * Receives updateBottomTips at the end of every refreshPermissionStatus; when null, that step
     * is skipped.
     */
    var viewListener: CoverView? = null
    var firstPermissionGranted = false
    var batteryOptimizationIgnored = false
    var overlayGranted = false
    var backgroundPermissionGranted = false
    /**
     * Set by PermissionClickListener when the auto-start row is tapped; this class never reads it.
     */
    var autoStartClicked = false

    init {
        val rootView = LayoutInflater.from(context).inflate(LayoutRes.permission_view, this, false)
        addView(rootView)
        binding = PermissionViewBinding.bind(rootView)
        // Must run before the visibility check below, because backgroundPermissionGranted stays
        // false until notification state has been read.
        refreshBackgroundState()
        binding.permissionItemNotification.setVisibility(
            if (backgroundPermissionGranted) View.GONE else View.VISIBLE
        )
        // actionId 3 goes to PermissionClickListener's default branch, which opens the app details
        // settings.
        binding.permissionItemNotification.setOnClickListener(PermissionClickListener(this@PermissionView, 3))

        val text = ResourceUtils.getString2(StringResources.permission_background_run_content)
        val keywords = listOf(
            ResourceUtils.getString2(StringResources.permission_background_run_content_highlight)
        )
        // Holds one null entry to match the single keyword, so each index has an action slot.
        val actions = listOf<SpanClickListener?>(null)
        // Highlight color 0 is fully transparent, so tapping the text shows no selection
        // background.
        binding.permissionItemContent3.setHighlightColor(0)
        binding.permissionItemContent3.setMovementMethod(LinkMovementMethod.getInstance())

        val spannable = SpannableStringBuilder(text)
        val highlightColor = ResourceUtils.getColor2(ColorRes.permission_highlight)
        // Highlight every occurrence of each keyword in the text
        keywords.forEachIndexed { index, _ ->
            var end = 0
            while (true) {
                val action = if (actions.size > index && index >= 0) actions[index] else null
                StringUtils.consume(action)
                val s = keywords[index]
                // The search resumes after the previous match. For example, keyword "ab" in
                // "abxab" matches at 0, then a search from 2 finds 3, then a search from 5 finds
                // nothing and the loop stops.
                val start = spannable.toString().indexOf(s, end)
                // An empty keyword is rejected, because indexOf would keep returning the same
                // position and the loop would never advance.
                if (start >= 0 && !TextUtils.isEmpty(s)) {
                    end = start + s.length
                    spannable.setSpan(
                        ForegroundColorSpan(highlightColor),
                        start, end,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                } else {
                    // -1 marks that no matches remain, and the check below then ends the loop for
                    // this keyword.
                    end = -1
                }
                if (end < 0) break
                Log.d("SpannableUtils", "createClickSpan")
            }
        }
        binding.permissionItemContent3.setText(spannable)
    }

    fun refreshPermissionStatus() {
        // Usage access decides checkbox 1, and only the ungranted case attaches
        // ActionClickListener(3); item 3 is shown in both cases.
        if (UsageEventsSync.hasUsageAccess()) {
            firstPermissionGranted = true
            binding.permissionItemCheckbox1.setImageResource(DrawableRes.permission_checkbox_checked)
            binding.permissionItem3.setVisibility(View.VISIBLE)
        } else {
            firstPermissionGranted = false
            binding.permissionItemCheckbox1.setImageResource(DrawableRes.permission_checkbox_unchecked)
            binding.permissionItem1.setOnClickListener(ActionClickListener(3))
            binding.permissionItem3.setVisibility(View.VISIBLE)
        }

        // Requires an Activity context, and a null PowerManager counts as not ignoring battery
        // optimization.
        val powerManager = (context as Activity).getSystemService(Context.POWER_SERVICE) as PowerManager?
        if ((if (powerManager != null) {
            powerManager.isIgnoringBatteryOptimizations(context.packageName)
        } else false)) {
            batteryOptimizationIgnored = true
            binding.permissionItemCheckbox3.setImageResource(DrawableRes.permission_checkbox_checked)
        } else {
            batteryOptimizationIgnored = false
            binding.permissionItemCheckbox3.setImageResource(DrawableRes.permission_checkbox_unchecked)
            val clickListener = PermissionClickListener(this@PermissionView, 2)
            binding.permissionItemCheckbox3.setOnClickListener(clickListener)
            // Both the checkbox and the whitelist title open the battery-optimization request.
            binding.permissionItemTitle3WhiteList.setOnClickListener(clickListener)
        }
        binding.permissionItem2.setVisibility(View.VISIBLE)

        // When overlay permission is not yet granted, the row opens overlay settings through
        // actionId 1.
        if (Settings.canDrawOverlays(context)) {
            overlayGranted = true
            binding.permissionItemCheckbox2.setImageResource(DrawableRes.permission_checkbox_checked)
        } else {
            overlayGranted = false
            binding.permissionItemCheckbox2.setImageResource(DrawableRes.permission_checkbox_unchecked)
            binding.permissionItem2.setOnClickListener(PermissionClickListener(this@PermissionView, 1))
        }

        binding.permissionItemBackgroundToSetting.setVisibility(View.VISIBLE)
        binding.permissionItemBackground.setVisibility(View.VISIBLE)
        // The auto-start row is always shown and clickable, because no state is checked for it
        // here.
        binding.permissionItemBackgroundToSetting.setOnClickListener(PermissionClickListener(this@PermissionView, 0))

        // Notification state is re-read so that backgroundPermissionGranted is current before the
        // CoverView is notified.
        refreshBackgroundState()
        viewListener?.let {
            it.updateBottomTips()
        }
    }

    fun refreshBackgroundState() {
        // This view treats notifications being enabled as the background permission being granted.
        backgroundPermissionGranted = NotificationManagerCompat.from(PageManager.application).areNotificationsEnabled()
        binding.permissionItemCheckboxNotification.setImageResource(
            if (backgroundPermissionGranted) DrawableRes.permission_checkbox_checked
            else DrawableRes.permission_checkbox_unchecked
        )
    }
}
