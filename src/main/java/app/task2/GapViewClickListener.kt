/*
 * Handles taps on a row of gap option views. The tapped view's position in the array decides which
 * view is marked selected and which value is taken from the matching challenge's option list. That
 * value is then written to shared preferences.
 */
package app.task2

import android.view.View
import app.settings.AppSettings
import app.util.task.SelectionHelper
import com.solviria.offscreen.setting.PickupTimesChallengeActivity
import com.solviria.offscreen.setting.ScreenTimeChallengeActivity
import com.solviria.offscreen.setting.view.SelectSettingItemView

 /**
 * 列表项（time gap）点击事件处理器，负责更新当前挑战通知时间间隔选项的选中状态及对应的配置
 *
 */
class GapViewClickListener(
    private val challengeType:Int,
    private val gapViews: Array<SelectSettingItemView>):View.OnClickListener {
    /**
     * 响应触摸事件。当时间间隔选项卡被触摸时，更新选中时间间隔的选项卡为当前时间间隔选项卡，并保存对应挑战的时间间隔选择到配置中
     *
     * @param v 触摸的时间间隔选项卡
     */
    override fun onClick(v: View?) {
        // Type 0 stores an Int under the pickup key. Every other type stores a Long under the
        // screen-time key.
        when(challengeType){
            0->{
                // The cast throws if v is null or not a SelectSettingItemView, and indexOf gives
                // -1 for a view outside gapViews. Clicks must therefore come from the views in
                // this array.
                SelectionHelper.select(gapViews.indexOf(v as SelectSettingItemView), gapViews)
                AppSettings.prefs.edit()
                    .putInt("pickupTimesGap", PickupTimesChallengeActivity.pickupTimesLimits[gapViews.indexOf(v)]).apply()
            }
            else->{
                SelectionHelper.select(gapViews.indexOf(v as SelectSettingItemView), gapViews)
                AppSettings.prefs.edit()
                    .putLong("screenTimeNotifyGap", ScreenTimeChallengeActivity.gapOptionsMillis[gapViews.indexOf(v)]).apply()
            }
        }
    }
}
