package tech.solviria.offscreen_android.login

import views.BindingInflater
import account.AccountManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LiveData
import binding.LoginActivityBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import app.res2.LayoutRes
import app.res2.NavigationRes
import app.res2.ResourceIds
import androidx.core.app.ActivityCompat
import androidx.core.app.NavUtils
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.ui.AppBarConfiguration

/**
 * Hosts the login navigation graph. It closes itself as soon as a signed-in user is observed.
 */
class LoginActivity : BaseActivity() {

    override fun createPageId() = PageId(33)

    lateinit var currentUser: LiveData<Any?>
    lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var navController: NavController

    override fun onCreateInternal(savedInstanceState: Bundle?) {
        // Set the layout and bind the views added to the content view
        val layoutId = LayoutRes.activity_login
        setContentView(layoutId)
        val contentView = ActivityCompat.requireViewById<ViewGroup>(this, android.R.id.content)
        val childCount = contentView.childCount
        val mapper = BindingInflater
        // With exactly one child, the binding is made from that view; otherwise all children of
        // the content view are passed in order.
        val binding = if (childCount == 1) {
            mapper.bind(contentView.getChildAt(childCount - 1), layoutId)
        } else {
            val views = arrayOfNulls<View>(childCount)
            for (i in 0 until childCount) {
                views[i] = contentView.getChildAt(i)
            }
            mapper.bind(views, layoutId)
        } as LoginActivityBinding?

        // 시작 목적지 설정 (Intent Extra에서 가져옴)
        val startDestination = intent.extras?.get("startDestinationId") as? Int

        // Reads the current user from the shared AccountManager; its value is observed below.
        currentUser = AccountManager.getInstance(application).currentUser as LiveData<Any?>

        // Find the NavController attached to the nav host view or one of its parents; throws if
        // there is none.
        val loginNavHost = ResourceIds.login_nav_host
        navController = Navigation.findNavController(this, loginNavHost)

        // NavGraph를 직접 가져와서 시작 목적지 변경
        if (startDestination != null) {
            // Only when the startDestinationId extra is an Int is the graph inflated again with
            // that start destination and set on the controller. Otherwise the graph keeps its own
            // start destination.
            val navGraph = navController.navInflater.inflate(NavigationRes.nav_graph_login)

            // 여기서 시작 목적지 변경!
            navGraph.setStartDestination(startDestination)

            // 변경된 그래프 적용
            navController.setGraph(navGraph, null)
        }
        val topLevelDestinations = hashSetOf<Int>()
        topLevelDestinations.addAll(emptySet())

        // No destination is top-level. The fallback navigates to the manifest parent activity and
        // throws if none is declared.
        appBarConfiguration = AppBarConfiguration(topLevelDestinations) {
            val parentIntent = NavUtils.getParentActivityIntent(this)
                ?: throw IllegalArgumentException("Activity LoginActivity does not have a parent activity name specified. (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  element in your manifest?)")
            navigateUpTo(parentIntent)
            true
        }

        // A non-null user finishes the activity, so the login screen never stays open once signed
        // in.
        currentUser.observe(this) { currentUser ->
            if (currentUser != null) {
                finish()
            }
        }
    }

    /**
     * Pops the login graph's back stack; with nothing left to pop, the fallback goes to the parent
     * activity.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || appBarConfiguration.fallbackOnNavigateUpListener?.onNavigateUp() == true
    }

    companion object {
        const val defaultFlag: Int = 0
    }

}