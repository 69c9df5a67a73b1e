/*
 * Routes clicks on the purchase sheet by the type fixed at construction. Types 0, 1 and 2 open a
 * fixed help page in the browser over the top page. Any other type composes a prefilled
 * account-deletion email with the user's phone and device details and hands it to EmailSender with
 * a title and a copy message.
 */
package app.purchase

import android.os.Build
import android.view.View
import app.core.PageManager
import app.core.ResourceUtils
import app.email.EmailSender
import app.res2.StringResources
import browser.BrowserLauncher
import tech.solviria.offscreen_android.purchase.PurchaseBottomFragment

class PurchaseClickListener(val purchaseBottomFragment: PurchaseBottomFragment, val type: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                // fails early while the view model is not initialized yet
                purchaseBottomFragment.viewModel
                val activity = PageManager.getTopPage()
                // With no top page the click is dropped and nothing opens.
                if (activity != null) {
                    BrowserLauncher.open("https://help.example/%E8%B4%AD%E4%B9%B0%E9%A1%BB%E7%9F%A5", activity)
                }
            }
            1 -> {
                // fails early while the view model is not initialized yet
                purchaseBottomFragment.viewModel
                val activity = PageManager.getTopPage()
                if (activity != null) {
                    BrowserLauncher.open("https://help.example/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE", activity)
                }
            }
            2 -> {
                // fails early while the view model is not initialized yet
                purchaseBottomFragment.viewModel
                val activity = PageManager.getTopPage()
                if (activity != null) {
                    BrowserLauncher.open("https://help.example/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96", activity)
                }
            }
            else -> {
                val viewModel = purchaseBottomFragment.viewModel
                // The version label is the formatted setting_version string followed by a fixed
                // parenthesized suffix.
                val version = ResourceUtils.getFormattedString(StringResources.setting_version, "1.2.3") + "(65)"
                val phone = viewModel.phone.value as String?
                val osVersion = System.getProperty("os.version")?.plus("(") ?: ""
                // The body holds the localized message with the phone (empty when null), a
                // separator, then lines for device, model with product, system, API level and the
                // app version. When the os.version property is absent, the System line gets no
                // opening parenthesis before the incremental build.
                val body = StringBuilder()
                    .append(ResourceUtils.getFormattedString(StringResources.delete_account_email_body, phone ?: ""))
                    .append("\n\n* * * * * *\nDevice: ").append(Build.DEVICE)
                    .append("\nModel (and Product): ").append(Build.MODEL)
                    .append(" (").append(Build.PRODUCT).append(")\nSystem: ")
                    .append(osVersion).append(Build.VERSION.INCREMENTAL)
                    .append(")\nAPI Level: ").append(Build.VERSION.SDK_INT)
                    .append("\nApp: OffScreen \n").append(version).append('\n')
                    .toString()
                val copyMessage = ResourceUtils.getString2(StringResources.delete_account_copy_email_message)
                val title = ResourceUtils.getString2(StringResources.delete_account_email_title)
                EmailSender.send(viewModel.activity, title, body, copyMessage)
            }
        }
    }
}
