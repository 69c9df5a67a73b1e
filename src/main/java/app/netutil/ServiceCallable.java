/*
 * Packs ten unrelated background jobs into one Callable whose kind picks the branch, with owner
 * and argument cast to whatever that branch expects. The jobs are a cached device identifier with
 * a fixed fallback, deleting or sending cached crash reports, session handling and report
 * dispatch, consent and key lookups on an AuthProvider, the app instance id gated on
 * analytics-storage consent, and three cursor reads for SKU details, a purchase state and a user.
 * The casts are unchecked, so a wrong owner or argument for a kind fails with ClassCastException
 * inside call().
 */
package app.netutil;

import query.CursorQuery;

import app.database.adapters.ChooseEmojiBinding;
import app.database.adapters.MultiHolder;
import app.database.adapters.PurchaseState;
import app.database.adapters.TaggedHolder;
import app.task.ReportManager;
import app.task.ReportSender;
import app.task.ReportFileFilter;
import app.task.DataCollectionState;
import app.util.AppUtils;
import app.util.CacheRecord;
import app.util.task.TaskUtils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.google.android.gms.internal.measurement.I1_2;
import com.google.android.gms.measurement.internal.zzaj;
import com.google.android.gms.measurement.internal.zzo;

import analytics.AuthStore;
import analytics.AuthProvider;
import analytics.ConsentType;
import analytics.AuthRepository;
import app.offscreen.auth.PriorityMapper;

import dbutil.DbQueries;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

import logging.EventLogger;
import storage.FileStore;
import storage.FileStoreProvider;
import checks.StringChecks;
import tracking.EventTracker;
import views.ChooseTimerBinding;

import tech.solviria.offscreen_android.utils.database.BillingDatabase;
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails;
import tech.solviria.offscreen_android.utils.database.model.User;

public final class ServiceCallable implements Callable {
    /**
     * Values 0 through 8 have their own case; any other value falls through to the user query.
     */
    public final int kind;
    /**
     * Receiver of the work, whose type depends on kind, for example an EventTracker for 0 or a
     * ReportManager for 2.
     */
    public final Object owner;
    /**
     * Per-kind input: a Context for 0, a Boolean for 1, a String for 2 and 5, a zzo request for 4
     * and 6, and a CursorQuery for 7 and above.
     */
    public final Object argument;

    public ServiceCallable(int kind, Object owner, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Shortcut for kind 0, the identifier lookup; the tracker is used only to log a failure.
     */
    public ServiceCallable(EventTracker tracker, Context context) {
        this.kind = 0;
        this.argument = context;
        this.owner = tracker;
    }

    @Override
    public final Object call() {
        switch (kind) {
            case 0:
                try {
                    Context ctx = (Context) argument;
                    CacheRecord cacheRecord;
                    // The record is built under the AppUtils lock and then reused from
                    // AppUtils.lastRecord; a null context leaves it null, so the fallback is
                    // returned and nothing is stored.
                    synchronized (AppUtils.class) {
                        cacheRecord = AppUtils.lastRecord;
                        if (cacheRecord == null && ctx != null) {
                            cacheRecord = AppUtils.createRecord(ctx);
                            AppUtils.lastRecord = cacheRecord;
                        }
                    }
                    String result;
                    // A missing record or a blank value yields the fixed fallback string rather
                    // than null.
                    if (cacheRecord == null || StringChecks.isBlank((String) cacheRecord.value)) {
                        result = "ffffffffffffffffffffffff";
                    } else {
                        result = (String) cacheRecord.value;
                    }
                    return result;
                } catch (Throwable e) {
                    EventLogger.logEvent((EventTracker) owner, "third", "GetUtdidEx", e.getClass().getName());
                    return "";
                }
            case 1:
                boolean shouldCleanUp = (Boolean) argument;
                I1_2 crashlytics = (I1_2) owner;
                // false clears the cache: files matching the cached filter, then everything in the
                // reports, sessions and anr directories of the session store, and finally the
                // unsent-reports result is completed with null.
                if (!shouldCleanUp) {
                    if (Log.isLoggable("FirebaseCrashlytics", 2)) {
                        Log.v("FirebaseCrashlytics", "Deleting cached crash reports...", null);
                    }

                    ReportManager reportManager = (ReportManager) (crashlytics).c;
                    ReportFileFilter filter = ReportManager.cachedFilter;
                    File fileStoreDirectory = (File) reportManager.fileStore.directory;
                    File[] files = fileStoreDirectory.listFiles(filter);
                    for (File file : (List<File>) FileStore.toList(files)) {
                        file.delete();
                    }
                    reportManager = (ReportManager) (crashlytics).c;
                    FileStore fileStoreB = ((FileStoreProvider) reportManager.sessionReporter.storeProvider).store;
                    FileStoreProvider.deleteAll(FileStore.toList(((File) fileStoreB.reportsDir).listFiles()));
                    FileStoreProvider.deleteAll(FileStore.toList(((File) fileStoreB.sessionsDir).listFiles()));
                    FileStoreProvider.deleteAll(FileStore.toList(((File) fileStoreB.anrDir).listFiles()));
                    reportManager.unsentReportsResult.b(null);
                    // The returned task is already complete with null because the deletions above
                    // ran synchronously.
                    return TaskUtils.forResult(null);
                } else {
                    if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
                        Log.d("FirebaseCrashlytics", "Sending cached crash reports...", null);
                    }

                    // true sends instead: the data-collection approval is completed with null, and
                    // a continuation on the report worker's executor is chained onto the task held
                    // by the owner.
                    DataCollectionState dataCollectionState = ((ReportManager) (crashlytics).c).dataCollection;
                    boolean dataCollectionToken = (Boolean) argument;
                    if (!dataCollectionToken) {
                        dataCollectionState.getClass();
                        throw new IllegalStateException("An invalid data collection token was used.");
                    } else {
                        ((e3.i) dataCollectionState.approval).b(null);
                        Executor executor = (Executor) ((ReportManager) (crashlytics).c).worker.executor;
                        MultiHolder continuation = new MultiHolder(this, executor, 8, false);
                        return ((e3.h) (crashlytics).b).k(executor, continuation);
                    }
                }
            case 2:
                // The session is handled with the flag fixed to false, and the outcome is
                // discarded, so this kind returns null.
                ReportManager.handleSession((ReportManager) (owner), (String) argument, Boolean.FALSE);
                return null;
            case 3:
                return ReportSender.dispatch((ReportSender) (owner), (ChooseTimerBinding) argument);
            case 4:
                AuthProvider tp = (AuthProvider) owner;
                // ensureReady must run before the repository is read, both here and in kind 5.
                tp.repository.ensureReady();
                // Wraps the consent found for the request's app id in a zzaj.
                return new zzaj(tp.repository.consentFor(((zzo) argument).a));
            case 5:
                AuthProvider hf = (AuthProvider) owner;
                hf.repository.ensureReady();
                AuthStore src = hf.repository.store;
                // Fails fast when the repository has no store, before looking up the string key.
                AuthRepository.checkNotNull(src);
                return src.getByKey((String) argument);
            case 6:
                zzo request = (zzo) argument;
                String appId = request.a;
                R2.j_2.g(appId);
                AuthRepository certFingerInfo = (AuthRepository) owner;
                PriorityMapper maPrinciples = certFingerInfo.getPolicy(appId);
                ConsentType allowed = ConsentType.ANALYTICS_STORAGE;
                String str;
                // Both the stored policy for the app id and a mapper built at priority 100 from
                // the request's J value must grant analytics storage; if either denies it, a
                // warning is logged and null is returned instead of the id.
                if (maPrinciples.isGranted(allowed) && PriorityMapper.forPriority(100, request.J).isGranted(allowed)) {
                    str = certFingerInfo.getAppInstanceIdInternal(request).getId();
                } else {
                    certFingerInfo.getLogger().warning.warningMessage("Analytics storage consent denied. Returning null app instance id");
                    str = null;
                }
                return str;
            case 7:
                BillingDatabase skuDatabase = (BillingDatabase) ((TaggedHolder) owner).first;
                Cursor cursor7 = DbQueries.queryCursor(skuDatabase, (CursorQuery) argument);
                try {
                    // Column indexes are resolved by name once, before the loop;
                    // getColumnIndexOrThrow throws if a column is missing from the result.
                    int mode = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor7, "canPurchase");
                    int sku = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor7, "sku");
                    int type = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor7, "type");
                    int listener = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor7, "price");
                    int mode2 = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor7, "title");
                    int code = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor7, "description");
                    int originalJson = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor7, "originalJson");
                    // The list is sized to the row count, and a query with no rows gives an empty
                    // list, never null.
                    ArrayList<AugmentedSkuDetails> info = new ArrayList(cursor7.getCount());
                    while (cursor7.moveToNext()) {
                        // canPurchase is stored as an integer, so any nonzero value reads as true.
                        boolean string = cursor7.getInt(mode) != 0;
                        // Each text column keeps SQL NULL as a Java null rather than an empty
                        // string.
                        String keyHash = cursor7.isNull(sku) ? null : cursor7.getString(sku);
                        String skuType = cursor7.isNull(type) ? null : cursor7.getString(type);
                        String publicKey = cursor7.isNull(listener) ? null : cursor7.getString(listener);
                        String minSdk = cursor7.isNull(mode2) ? null : cursor7.getString(mode2);
                        String description = cursor7.isNull(code) ? null : cursor7.getString(code);
                        String json = cursor7.isNull(originalJson) ? null : cursor7.getString(originalJson);
                        AugmentedSkuDetails sdkInt = new AugmentedSkuDetails(
                                string,
                                keyHash,
                                skuType,
                                publicKey,
                                minSdk,
                                description,
                                json
                        );
                        info.add(sdkInt);
                    }
                    return info;
                } finally {
                    // The cursor is closed even when mapping throws; the query itself is released
                    // later, in finalize.
                    cursor7.close();
                }
            case 8:
                BillingDatabase purchaseDatabase = (BillingDatabase) ((MultiHolder) owner).first;
                Cursor cursor = DbQueries.queryCursor(purchaseDatabase, (CursorQuery) argument);
                try {
                    int isPro = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "isPro");
                    int id = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    PurchaseState state = null;
                    // Only the first row is read, and with no rows this kind returns null.
                    if (cursor.moveToFirst()) {
                        boolean pro = cursor.getInt(isPro) != 0;
                        state = new PurchaseState(pro);
                        // The id is set after construction because PurchaseState takes only the
                        // isPro flag.
                        state.id = cursor.getInt(id);
                    }
                    return state;
                } finally {
                    cursor.close();
                }
            default:
                // Any kind not listed above reads the first user row, and finalize treats kind 9
                // as this query.
                BillingDatabase userDatabase = (BillingDatabase) ((ChooseEmojiBinding) owner).database;
                Cursor cursor1 = DbQueries.queryCursor(userDatabase, (CursorQuery) argument);
                try {
                    int phone = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor1, "phone");
                    int token = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor1, "token");
                    User user;
                    // No row gives a null User; a row with null columns gives a User whose phone
                    // or token is null.
                    if (cursor1.moveToFirst()) {
                        String phoneValue = cursor1.isNull(phone) ? null : cursor1.getString(phone);
                        String tokenValue = cursor1.isNull(token) ? null : cursor1.getString(token);
                        user = new User(phoneValue, tokenValue);
                    } else {
                        user = null;
                    }
                    return user;
                } finally {
                    cursor1.close();
                }
        }
    }

    // The query-backed kinds release their query only when this object is collected.
    @Override
    public void finalize() throws Throwable {
        // Kinds 7 to 9 release their CursorQuery and return without calling super.finalize();
        // every other kind defers to Object's finalizer.
        switch (kind) {
            case 7:
                ((CursorQuery) argument).release();
                return;
            case 8:
                ((CursorQuery) argument).release();
                return;
            case 9:
                ((CursorQuery) argument).release();
                return;
            default:
                super.finalize();
        }
    }
}
