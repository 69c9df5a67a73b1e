/*
 * Base for contracts that build an Intent from untyped input and read an untyped result back from
 * a returned Intent and result code.
 */
package app.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract.SynchronousResult

abstract class IntentResultContract {
    abstract fun createIntent(context: Context, input: Any?): Intent
    abstract fun parseResult(intent: Intent?, resultCode: Int): Any?
    open fun getSynchronousResult(context: Context, input: Any?): SynchronousResult<Any?>? {
        return null
    }
}
