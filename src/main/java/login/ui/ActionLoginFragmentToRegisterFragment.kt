package login.ui

import android.os.Bundle
import androidx.navigation.NavDirections
import app.res2.ResourceIds
import java.io.Serializable

/** Leads from the login screen to the register screen, carrying the arguments put in [argumentMap]. */
class ActionLoginFragmentToRegisterFragment : NavDirections {
    val argumentMap = HashMap<String, Any?>()

    override val actionId: Int
        get() = ResourceIds.action_login_fragment_to_register_fragment

    override val arguments: Bundle
        get() = Bundle().apply {
            (argumentMap["mode"] as Serializable?)?.let { putSerializable("mode", it) }
            (argumentMap["title"] as Int?)?.let { putInt("title", it) }
        }
}
