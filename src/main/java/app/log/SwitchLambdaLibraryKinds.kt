/*
 * Runs one job chosen by a number, the way a no-argument function object would: invoke() reads
 * switching_field, casts obj to the type that job expects and returns that job's result. The jobs
 * report a throwable, open or build databases, register a DataStore file, refresh dialogs and
 * lists, build a backups list dialog and set up a NavController for a NavHostFragment. Jobs with
 * nothing to give back return Unit. obj and switching_field are fixed at construction, so each
 * instance always runs the same job.
 */
package app.log

// The branches of SwitchLambda that are copies of library internals (crash reporting, Room's
// sqlite-framework, DataStore, lifecycle, material-dialogs' list internals, navigation's
// NavHostFragment.onCreate). Nothing in the app reaches them; they stand apart here because they
// reach into the libraries' private members and can't compile against the real libraries
// (left-out.txt, README). SwitchLambda keeps the branches the app uses.

import adapter.ListController
import android.app.ActivityManager
import android.database.sqlite.SQLiteOpenHelper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import androidx.activity.e_2
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Q_2
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntryState
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backup.BackupFiles
import collections.ObjectDeque
import com.afollestad.materialdialogs.internal.list.DialogRecyclerView
import com.afollestad.materialdialogs.internal.message.DialogContentLayout
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.solviria.offscreen.main.MainActivity
import app.focus2.CoverNotifyHelper
import database.DatabaseProvider
import datastore.DataStoreHandle
import datastore.FileDataStore
import app.dialog.PauseLimitDialog
import dialog.SheetDialog
import dialogext.DialogLists
import dialoglist.DividerCallback
import dialoglist.PlainListAdapter
import dialogs.AppDialog
import dialogs.DialogDimens
import dialogs.DialogLayouts
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.security.cert.X509Certificate
import io.realm.Realm
import kotlin.jvm.internal.Lambda
import navfragment.NavFragmentIds
import navfragment.NavHostContainer
import navfragment.NavigatorDialog
import navigation.NavController
import navigation.NavHostController
import navigation.NavInflater
import app.util.task.TaskUtils
import report.ErrorReporter
import restore.ItemActions
import settings.SettingsStore
import sqlite.DatabaseRef
import sqlite.FrameworkOpenHelper
import sqlite.SQLiteHelper
import support.PeerSession
import support.ThrowableReporter
import text.Strings

class SwitchLambdaLibraryKinds(@JvmField val obj: Any?, @JvmField val switching_field: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        // Any number without its own branch, including 1, 4 and 7, falls to the else branch and is
        // treated as a DataStoreHandle; an obj of another type there throws ClassCastException.
        return when (switching_field) {
            // The reporter is switched on and set to mode 2 with details before the throwable is
            // handed over, so these settings apply to this one report.
            0 -> {
                val reporter = ThrowableReporter()
                reporter.active = true
                reporter.mode = 2
                reporter.detailed = true
                reporter.report(obj as Throwable)
                Unit
            }
            2 -> (obj as DatabaseProvider).openDatabase()
            3 -> {
                (obj as SheetDialog).refresh(false, false)
                Unit
            }
            5 -> {
                // The !! throws NullPointerException when the session has no certificate source,
                // and each element is cast, so a certificate that is not an X509Certificate throws
                // ClassCastException.
                val certificatesSource = (obj as PeerSession).certificates!!
                (certificatesSource.get() as Iterable<*>).map { it as X509Certificate }
            }
            6 -> {
                val factory = obj as FrameworkOpenHelper
                val sqliteHelper: SQLiteOpenHelper
                // Only a named database with useNoBackupDirectory set is moved: a name of "app.db"
                // becomes the absolute path of app.db inside noBackupFilesDir. An unnamed
                // database, or one without the flag, keeps the name as given.
                if (factory.name != null && factory.useNoBackupDirectory) {
                    val noBackupFilesDir = factory.context.noBackupFilesDir
                    val absolutePath = File(noBackupFilesDir, factory.name).absolutePath
                    sqliteHelper = SQLiteHelper(factory.context, absolutePath, DatabaseRef(), factory.callback, factory.allowDataLossOnRecovery)
                } else {
                    sqliteHelper = SQLiteHelper(factory.context, factory.name, DatabaseRef(), factory.callback, factory.allowDataLossOnRecovery)
                }
                // Write-ahead logging is set on the helper right after it is built, before this
                // branch hands it back to anything that could open it.
                sqliteHelper.setWriteAheadLoggingEnabled(factory.writeAheadLoggingEnabled)
                sqliteHelper
            }
            8 -> {
                // The path is compared in absolute form, so two File objects that point to the
                // same file count as one.
                val file3 = (obj as FileDataStore).produceFile.invoke() as File
                val absolutePath = file3.absolutePath
                // The lock makes the check and the add one step, so two threads creating
                // DataStores for the same file can't both pass the check.
                synchronized(FileDataStore.activeFilesLock) {
                    val activeFiles = FileDataStore.activeFiles
                    // A second DataStore on a path already in activeFiles throws
                    // IllegalStateException with this message, and the path is not added again.
                    check(!activeFiles.contains(absolutePath)) {
                        "There are multiple DataStores active for the same file: " + file3 +
                            ". You should either maintain your DataStore as a singleton or confirm that there is no two DataStore's active on the same file (by confirming that the scope is cancelled)."
                    }
                    activeFiles.add(absolutePath)
                }
                file3
            }
            9 -> Q_2.g(obj as ViewModelStoreOwner)
            10 -> {
                val dialogContentLayout = obj as DialogContentLayout
                dialogContentLayout.resources.getDimensionPixelSize(DialogDimens.md_dialog_frame_margin_horizontal)
            }
            11 -> {
                (obj as ListController).update()
                Unit
            }
            17 -> {
                val navController = obj as NavController
                NavInflater(navController.context, navController.navigatorProvider)
            }
            18 -> {
                // The backup files are listed when the dialog is built, so the dialog shows the
                // backups present at that moment; ItemActions gets that same list to act on the
                // picked row.
                val listBackups = BackupFiles.listBackups()
                val activity = obj as FragmentActivity
                val dialog = AppDialog(activity)
                AppDialog.title(dialog, null, "Backups", 1)
                val names = listBackups.map { it.name as CharSequence }
                val items = names.toMutableList()
                val selection = ItemActions(dialog, activity, listBackups)
                // With a list adapter already on the dialog, its items and selection are swapped
                // in place and only a warning is logged; a list adapter of any other type than
                // PlainListAdapter fails the check with IllegalStateException.
                if (DialogLists.getListAdapter(dialog) != null) {
                    Log.w("MaterialDialogs", "Prefer calling updateListItems(...) over listItems(...) again.")
                    val listAdapter = DialogLists.getListAdapter(dialog)
                    check(listAdapter is PlainListAdapter) { "updateListItems(...) can't be used before you've created a plain list dialog." }
                    listAdapter.items = items
                    listAdapter.selection = selection
                    listAdapter.refresh()
                } else {
                    val listAdapter = PlainListAdapter()
                    listAdapter.dialog = dialog
                    listAdapter.items = items
                    // The choice is held until the positive button is pressed, and an empty
                    // disabledIndices array leaves every row enabled.
                    listAdapter.waitForPositiveButton = true
                    listAdapter.selection = selection
                    listAdapter.disabledIndices = IntArray(0)
                    val contentLayout = dialog.dialogLayout.contentLayout
                    // The RecyclerView is inflated and added only when contentLayout.f is still
                    // null, so a content layout never gets a second list view.
                    if (contentLayout.f == null) {
                        val recyclerView = LayoutInflater.from(contentLayout.context)
                            .inflate(DialogLayouts.md_dialog_stub_recyclerview, contentLayout, false) as DialogRecyclerView
                        recyclerView.M0 = DividerCallback(2, dialog)
                        recyclerView.setLayoutManager(LinearLayoutManager(1))
                        contentLayout.f = recyclerView
                        contentLayout.addView(recyclerView)
                    }
                    val listView: RecyclerView? = contentLayout.f
                    listView?.setAdapter(listAdapter)
                }
                dialog.show()
                Unit
            }
            19 -> {
                // Builds the controller for this fragment step by step: lifecycle owner, view
                // model, navigators, restored state, then the graph. The graph is set last because
                // the view model step refuses to run once the back stack holds entries.
                val navHostFragment = obj as NavHostFragment
                val context2 = navHostFragment.g()
                // A null context means the fragment is not attached, and checkNotNull throws
                // IllegalStateException with this message.
                checkNotNull(context2) { "NavController cannot be created before the fragment is attached" }
                val navController: NavController = NavHostController(context2)
                // When the new controller's lifecycle owner is not this fragment, the observer is
                // passed to the previous owner's lifecycle (if there is one) and then to the
                // fragment, and the fragment becomes the owner.
                if (navHostFragment != navController.lifecycleOwner) {
                    val previousOwner = navController.lifecycleOwner
                    val observer = navController.lifecycleObserver
                    if (previousOwner != null) {
                        previousOwner.lifecycle?.b(observer)
                    }
                    navController.lifecycleOwner = navHostFragment
                    navHostFragment.d0.a(observer)
                }
                val viewModelStore = navHostFragment.getViewModelStore()
                // The view model is replaced only while backQueue is empty; otherwise the check
                // throws IllegalStateException.
                if (navController.viewModel != TaskUtils.getViewModel(viewModelStore)) {
                    check(navController.backQueue.isEmpty()) { "ViewModelStore should be set before setGraph call" }
                    navController.viewModel = TaskUtils.getViewModel(viewModelStore)
                }
                navController.navigatorProvider.addNavigator(NavigatorDialog(navHostFragment.requireContext(), navHostFragment.childFragmentManager))
                val containerContext = navHostFragment.requireContext()
                val containerFragmentManager = navHostFragment.childFragmentManager
                val fragmentId = navHostFragment.L
                // Falls back to the default container when the fragment has no id.
                val containerId = if (fragmentId == 0 || fragmentId == -1) NavFragmentIds.nav_host_fragment_container else fragmentId
                navController.navigatorProvider.addNavigator(NavHostContainer(containerContext, containerFragmentManager, containerId))
                // Saved state is read only when a bundle exists under this key; with no bundle the
                // controller keeps its fresh state.
                val bundleA = navHostFragment.g0.b.a("android-support-nav:fragment:navControllerState")
                if (bundleA != null) {
                    bundleA.classLoader = context2.classLoader
                    navController.navigatorStateToRestore = bundleA.getBundle("android-support-nav:controller:navigatorState")
                    navController.backStackToRestore = bundleA.getParcelableArray("android-support-nav:controller:backStack")
                    val backStackStates = navController.backStackStates
                    backStackStates.clear()
                    val intArray = bundleA.getIntArray("android-support-nav:controller:backStackDestIds")
                    val stringArrayList = bundleA.getStringArrayList("android-support-nav:controller:backStackIds")
                    // Destination ids and their string ids are paired by position and expected to
                    // be of equal length: [5, 9] with ["a", "b"] puts 5 to "a" and 9 to "b".
                    // Nothing is paired when either array is missing.
                    if (intArray != null && stringArrayList != null) {
                        var index = 0
                        for (destinationId in intArray) {
                            navController.backStackMap.put(destinationId, stringArrayList.get(index))
                            index++
                        }
                    }
                    // Each saved state id names its own parcelable array under the key prefix plus
                    // that id; ids without an array are skipped.
                    val stateIds = bundleA.getStringArrayList("android-support-nav:controller:backStackStates")
                    if (stateIds != null) {
                        for (stateId in stateIds) {
                            val parcelableArray = bundleA.getParcelableArray("android-support-nav:controller:backStackStates:" + stateId)
                            if (parcelableArray != null) {
                                val length = parcelableArray.size
                                val deque = ObjectDeque<NavBackStackEntryState>(0)
                                // An empty saved array shares EMPTY_ELEMENTS. Otherwise the deque
                                // gets an array sized to the saved entries, so three entries give
                                // an array of three, and they are appended in saved order.
                                val elements: Array<Any?> = if (length == 0) {
                                    ObjectDeque.EMPTY_ELEMENTS
                                } else {
                                    if (length <= 0) {
                                        throw IllegalArgumentException("Illegal Capacity: $length")
                                    }
                                    arrayOfNulls(length)
                                }
                                deque.elements = elements
                                for (parcelable in parcelableArray) {
                                    deque.addLast(parcelable as NavBackStackEntryState)
                                }
                                backStackStates.put(stateId, deque)
                            }
                        }
                    }
                    navController.deepLinkHandled = bundleA.getBoolean("android-support-nav:controller:deepLinkHandled")
                }
                navHostFragment.g0.b.c("android-support-nav:fragment:navControllerState", e_2(navController, 2))
                // A graph id read from saved state replaces m0, and this takes precedence over the
                // fragment's arguments below.
                val bundleA2 = navHostFragment.g0.b.a("android-support-nav:fragment:graphId")
                if (bundleA2 != null) {
                    navHostFragment.m0 = bundleA2.getInt("android-support-nav:fragment:graphId")
                }
                navHostFragment.g0.b.c("android-support-nav:fragment:graphId", e_2(navHostFragment, 3))
                val graphId = navHostFragment.m0
                val navInflaterDelegate = navController.navInflaterDelegate
                // A graph id of 0 means none is known; the arguments' id is tried next. When that
                // is 0 too, the controller is returned with no graph set.
                if (graphId != 0) {
                    navController.setGraph((navInflaterDelegate.value as NavInflater).inflate(graphId), null)
                } else {
                    // With no arguments bundle, the graph id falls back to 0 and the start
                    // arguments to null, so no graph is set.
                    val arguments = navHostFragment.g
                    val argumentsGraphId = arguments?.getInt("android-support-nav:fragment:graphId") ?: 0
                    val startDestinationArgs = arguments?.getBundle("android-support-nav:fragment:startDestinationArgs")
                    if (argumentsGraphId != 0) {
                        navController.setGraph((navInflaterDelegate.value as NavInflater).inflate(argumentsGraphId), startDestinationArgs)
                    }
                }
                navController
            }
            else -> SettingsStore(obj as DataStoreHandle)
        }
    }
}
