package tech.solviria.offscreen_android.purchase

import account.AccountManager
import android.app.Activity
import android.os.Bundle
import app.email.EmailSender
import app.res2.StringResources
import browser.BrowserLauncher
import tech.solviria.offscreen_android.utils.database.model.User

/**
 * The purchase sheet's links: each opens its help page in the app's web view and closes.
 */
abstract class HelpPageActivity(private val url: String) : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BrowserLauncher.open(url, this)
        finish()
    }
}

/** The purchase notes. */
class NotesActivity : HelpPageActivity("https://help.example/%E8%B4%AD%E4%B9%B0%E9%A1%BB%E7%9F%A5")

/** The user agreement. */
class TermsActivity : HelpPageActivity("https://help.example/%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE")

/** The privacy policy. */
class PrivacyActivity : HelpPageActivity("https://help.example/%E9%9A%90%E7%A7%81%E6%94%BF%E7%AD%96")

/**
 * Asks for the account's deletion: a mail that names the signed-in phone number (empty when
 * nobody is signed in), then closes.
 */
class AccountDeletionActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val user = AccountManager.getInstance(application).currentUser.value as User?
        val body = getString(StringResources.delete_account_email_body, user?.phone ?: "")
        EmailSender.send(
            this,
            getString(StringResources.delete_account_email_title),
            body,
            getString(StringResources.delete_account_copy_email_message)
        )
        finish()
    }
}
