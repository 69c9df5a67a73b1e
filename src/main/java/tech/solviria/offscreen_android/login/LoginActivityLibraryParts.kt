/*
 * Holds LoginActivity's search for its navigation controller and its handling of the up action.
 * findNavController fills navController, which onSupportNavigateUp reads together with
 * appBarConfiguration, so the search has to run before any up press. onSupportNavigateUp picks a
 * path by what h() gives. When it gives 1, the method either rebuilds the back stack from a parent
 * of the current destination or, when f is set, replays the intent's deep link ids without their
 * last entry. Otherwise, with g not empty, it tries n and b(). Any path that does not return true
 * falls to the parent activity named in the manifest.
 */
package tech.solviria.offscreen_android.login

// The parts of LoginActivity copied from the Navigation library's internals: the walk from the nav
// host view up to its NavController (Navigation.findNavController) and NavController.navigateUp,
// which reach the controller's private members under lost names. LoginActivity calls the public
// forms, so these stand apart here, out of the build.

import views.BindingInflater
import account.AccountManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.LiveData
import binding.LoginActivityBinding
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.base.page.ui.BaseActivity
import app.res2.LayoutRes
import app.res2.NavigationRes
import app.res2.ResourceIds
import u0.G_2
import u0.J_2
import u0.s_2
import u0.z_2

class LoginActivity : BaseActivity() {

    fun findNavController() {
        // Find the NavController attached to the nav host view or one of its parents
        val loginNavHost = ResourceIds.login_nav_host
        val navHostView = B.c_2.a(this, loginNavHost) as View
        // The chain stops when u0.c_2.k gives null. mapNotNull skips views that u0.c_2.l maps to
        // null, so the search goes on past them.
        val navControllers = generateSequence(navHostView, u0.c_2.k).mapNotNull(u0.c_2.l)
        navController = navControllers.firstOrNull() as s_2?
            ?: throw IllegalStateException("Activity $this does not have a NavController set on $loginNavHost")
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = navController
        val appBarConfiguration = appBarConfiguration
        navController.g()
        if (navController.h() == 1) {
            // Only one destination is left: rebuild the parent back stack as a new task
            val activity = navController.b
            val extras = activity?.intent?.extras
            // Taken when there is no deepLinkIds int array, which includes a null activity, intent
            // or extras.
            if (extras?.getIntArray("android-support-nav:controller:deepLinkIds") == null) {
                val currentDestination = navController.g()!!
                var destinationId = currentDestination.h_2
                var parent: G_2? = currentDestination.b
                while (parent != null) {
                    // Walks out through the b chain and skips each parent whose l equals the id
                    // last seen. The first parent that differs becomes the only entry of
                    // deepLinkBuilder.d, with null args, and the method returns true. If every
                    // parent matches, b ends null and the parent-activity fallback runs.
                    if (parent.l != destinationId) {
                        val args = Bundle()
                        // The launching intent is added only when it carries data. Arguments are
                        // added only when graph.h finds a match whose b is non-null.
                        if (activity != null && activity.intent != null && activity.intent.data != null) {
                            args.putParcelable("android-support-nav:controller:deepLinkIntent", activity.intent)
                            val graph = navController.c!!
                            val matchingDeepLink = graph.h(z1.d_2(activity.intent))
                            if (matchingDeepLink?.b != null) {
                                args.putAll(matchingDeepLink.a.c(matchingDeepLink.b))
                            }
                        }
                        val deepLinkBuilder = u0.A_2(navController)
                        val parentId = parent.h_2
                        deepLinkBuilder.d.clear()
                        deepLinkBuilder.d.add(z_2(parentId, null))
                        if (deepLinkBuilder.c != null) {
                            deepLinkBuilder.c()
                        }
                        deepLinkBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", args)
                        deepLinkBuilder.a().c()
                        activity?.finish()
                        return true
                    }
                    destinationId = parent.h_2
                    parent = parent.b
                }
            } else if (navController.f) {
                // Started from a deep link: go back to the previous destination of the deep link stack
                val intent = activity!!.intent
                val deepLinkExtrasSource = intent.extras!!
                // A present but empty array throws NoSuchElementException, and so does an empty
                // args list.
                val deepLinkIds = deepLinkExtrasSource.getIntArray("android-support-nav:controller:deepLinkIds")!!.toMutableList()
                val deepLinkArgs = deepLinkExtrasSource.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")
                if (deepLinkIds.isEmpty()) {
                    throw NoSuchElementException("List is empty.")
                }
                // Example: ids [10, 20, 30] give destinationId 30 and leave [10, 20]. If 30
                // resolves to a G_2, G_2.w's h_2 replaces it. A one-id array leaves the list
                // empty, so control skips to the fallback.
                var destinationId = deepLinkIds.removeAt(deepLinkIds.lastIndex)
                if (deepLinkArgs != null) {
                    if (deepLinkArgs.isEmpty()) {
                        throw NoSuchElementException("List is empty.")
                    }
                    deepLinkArgs.removeAt(deepLinkArgs.lastIndex)
                }
                if (!deepLinkIds.isEmpty()) {
                    val destination = s_2.e(navController.i(), destinationId)
                    if (destination is G_2) {
                        destinationId = G_2.w(destination).h_2
                    }
                    val currentDestination = navController.g()
                    // The stack is rebuilt only when the dropped id matches the current
                    // destination's h_2. Each remaining id is re-added with the args at its own
                    // index, or null when there is no args list.
                    if (currentDestination != null && destinationId == currentDestination.h_2) {
                        val deepLinkBuilder = u0.A_2(navController)
                        // The first launch's deepLinkExtras are merged in after the intent, so
                        // they are added to args alongside it.
                        val args = bundleOf(Pair("android-support-nav:controller:deepLinkIntent", intent))
                        val deepLinkExtras = deepLinkExtrasSource.getBundle("android-support-nav:controller:deepLinkExtras")
                        if (deepLinkExtras != null) {
                            args.putAll(deepLinkExtras)
                        }
                        deepLinkBuilder.b.putExtra("android-support-nav:controller:deepLinkExtras", args)
                        deepLinkIds.forEachIndexed { index, id ->
                            deepLinkBuilder.d.add(z_2(id, deepLinkArgs?.get(index)))
                            if (deepLinkBuilder.c != null) {
                                deepLinkBuilder.c()
                            }
                        }
                        deepLinkBuilder.a().c()
                        activity.finish()
                        return true
                    }
                }
            }
        } else if (!navController.g.isEmpty()) {
            val currentDestination = navController.g()!!
            // b() runs only when n reports true. If either reports false, the fallback below runs.
            if (navController.n(currentDestination.h_2, true, false) && navController.b()) {
                return true
            }
        }
        // Nothing to pop: fall back to the parent activity
        if (appBarConfiguration.a != null) {
            // This runs only when appBarConfiguration.a is non-null. If no parent intent is found,
            // it throws instead of returning false.
            val parentIntent = B.g_2.a(this)
                ?: throw IllegalArgumentException("Activity LoginActivity does not have a parent activity name specified. (Did you forget to add the android.support.PARENT_ACTIVITY <meta-data>  element in your manifest?)")
            navigateUpTo(parentIntent)
            return true
        }
        return false
    }
}
