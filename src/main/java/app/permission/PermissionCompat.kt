package app.permission

import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import androidx.appcompat.content.res.AppCompatResources
import app.purchase.ProLauncher

/**
 * Small helpers that the pro upsell, settings storage and style code share: opening the Pro page,
 * empty-text checks, writing a preference file and resolving colour lists.
 */
object PermissionCompat {
    /** Opens the Pro page, where the locked feature can be bought. */
    @JvmStatic
    fun request(context: Context) = ProLauncher.start(context)

    @JvmStatic
    fun showUpgrade(context: Context) = ProLauncher.start(context)

    @JvmStatic
    fun showPro(context: Context) = ProLauncher.start(context)

    @JvmStatic
    fun openProPage(context: Context) = ProLauncher.start(context)

    @JvmStatic
    fun startPriviledged(context: Context) = ProLauncher.start(context)

    @JvmStatic
    fun startProActivity(context: Context) = ProLauncher.start(context)

    @JvmStatic
    fun isEmpty(text: CharSequence?): Boolean = TextUtils.isEmpty(text)

    /** Writes every entry of values into the preference file name. */
    @JvmStatic
    fun saveAll(context: Context, name: String, values: Map<String?, String?>) {
        val editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
        for ((key, value) in values) editor.putString(key, value)
        editor.apply()
    }

    @JvmStatic
    fun getColorStateList(context: Context, resId: Int): ColorStateList? =
        AppCompatResources.getColorStateList(context, resId)
}
