/*
 * Rebuilds library objects from parcels, choosing the kind by the constructor's type, and writes
 * service requests in the layout that kind 12 reads. Most kinds that parse headers run the same
 * loop. EmojiRegistry.w gives an end position, and each header int read before that position picks
 * a field by its low 16 bits. Values gather in locals that start at defaults, EmojiRegistry.m is
 * then called with the same end, and the object is built from the locals. The other kinds hand the
 * parcel to a library constructor or read a fixed run of values. newArray maps the same type
 * values to typed arrays, and writeServiceRequest emits the field ids that kind 12 reads back.
 */
package app.chart

// The kinds of ParcelCreator that are copies of library Parcelable creators (Play services'
// ConnectionResult, Feature, Scope, GetServiceRequest and its safe-parcel writer, telemetry
// configurations, versionedparcelable's ParcelImpl, media-compat's MediaItem, descriptions,
// metadata, ratings, session tokens and volume info). Nothing in the app creates a ParcelCreator
// of these kinds; they stand apart here because they reach the libraries' package-private
// constructors and fields and can't compile against the real libraries (left-out.txt, README).
// ParcelCreator keeps the kinds that read the app's own classes.

import android.accounts.Account
import android.app.PendingIntent
import android.media.MediaDescription
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import android.os.Parcel
import android.os.Parcelable
import android.os.ResultReceiver
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.RatingCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.ParcelableVolumeInfo

import androidx.versionedparcelable.ParcelImpl

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.Feature
import com.google.android.gms.common.api.Scope
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration
import com.google.android.gms.common.internal.GetServiceRequest
import com.google.android.gms.common.internal.RootTelemetryConfiguration
import com.google.android.gms.common.internal.zzk
import com.google.android.gms.common.zzo
import com.google.android.gms.common.zzq
import com.google.android.gms.common.zzs
import com.solviria.offscreen.base.page.PageId
import com.solviria.offscreen.data.db.module.App
import com.solviria.offscreen.data.db.module.AppUsage
import com.solviria.offscreen.data.db.module.AppUsageDaily
import com.solviria.offscreen.data.db.module.Daily
import com.solviria.offscreen.data.db.module.Focus
import com.solviria.offscreen.data.db.module.Tag
import com.solviria.offscreen.data.module.CountdownTimer
import com.solviria.offscreen.data.module.DailyReport
import com.solviria.offscreen.data.module.PomodoroTimer
import com.solviria.offscreen.view.chart.ChartData

import v1.EmojiLoader
import v1.EmojiRegistry

import java.io.Serializable


/**
 * One instance serves one kind, fixed by type, and createFromParcel and newArray must switch on
 * the same values. The suppression covers the unchecked array casts that both of them make.
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreatorLibraryParts(@JvmField val type: Int) {

    /**
     * Any type without its own branch, such as 13 or 29, falls to the last branch and reads five
     * ints as volume info.
     */
    fun createFromParcel(parcel: Parcel): Any? {
        return when (type) {
            // Fields missing from the parcel keep their defaults: both ints stay 0 and both
            // references stay null.
            2 -> run {
                var intField1 = 0
                var intField2 = 0
                var pendingIntent: PendingIntent? = null
                var message: String? = null
                // The loop stops once the data position reaches the value this call returns, so
                // headers are read only up to that point.
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    // Only the header's low 16 bits pick the field, so a header of 0x00080003
                    // masks to 3 and fills the PendingIntent. The full header is still what the
                    // reading call receives.
                    val p = parcel.readInt()
                    // An id with no branch of its own goes, with its header, to EmojiRegistry.v
                    // and sets no local.
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> intField1 = EmojiRegistry.s(parcel, p)
                        '\u0002' -> intField2 = EmojiRegistry.s(parcel, p)
                        '\u0003' -> pendingIntent = EmojiRegistry.j(parcel, p, PendingIntent.CREATOR) as PendingIntent?
                        '\u0004' -> message = EmojiRegistry.k(parcel, p)
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                // Runs after the loop with the same end value, and before construction, so the
                // object is built only once this call has returned.
                EmojiRegistry.m(parcel, end)
                ConnectionResult(intField1, intField2, pendingIntent, message)
            }
            // longField starts at -1, not 0, so a Feature whose parcel has no field 3 is built
            // with -1.
            3 -> run {
                var name: String? = null
                var intField = 0
                var longField = -1L
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> name = EmojiRegistry.k(parcel, p)
                        '\u0002' -> intField = EmojiRegistry.s(parcel, p)
                        '\u0003' -> longField = EmojiRegistry.t(parcel, p)
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                // Field 1, the name, is read first but passed last: the constructor takes the int,
                // then the long, then the name.
                Feature(intField, longField, name)
            }
            // Field ids 1 to 6 reach the six zzo constructor arguments in the same order. An
            // absent flag stays false and an absent name or binder stays null.
            4 -> run {
                var name: String? = null
                var flag2 = false
                var flag3 = false
                var binder: IBinder? = null
                var flag5 = false
                var flag6 = false
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> name = EmojiRegistry.k(parcel, p)
                        '\u0002' -> flag2 = EmojiRegistry.q(parcel, p)
                        '\u0003' -> flag3 = EmojiRegistry.q(parcel, p)
                        '\u0004' -> binder = EmojiRegistry.r(parcel, p)
                        '\u0005' -> flag5 = EmojiRegistry.q(parcel, p)
                        '\u0006' -> flag6 = EmojiRegistry.q(parcel, p)
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                zzo(name, flag2, flag3, binder, flag5, flag6)
            }
            5 -> run {
                var flag = false
                var name: String? = null
                var intField3 = 0
                var intField4 = 0
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> flag = EmojiRegistry.q(parcel, p)
                        '\u0002' -> name = EmojiRegistry.k(parcel, p)
                        '\u0003' -> intField3 = EmojiRegistry.s(parcel, p)
                        '\u0004' -> intField4 = EmojiRegistry.s(parcel, p)
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                // zzq takes its arguments in the order of fields 3, 4, 2, 1, not in id order.
                zzq(intField3, intField4, name, flag)
            }
            // Fields 1 to 4 reach zzs in id order; only the name and the binder can stay null.
            6 -> run {
                var name: String? = null
                var binder: IBinder? = null
                var flag3 = false
                var flag4 = false
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> name = EmojiRegistry.k(parcel, p)
                        '\u0002' -> binder = EmojiRegistry.r(parcel, p)
                        '\u0003' -> flag3 = EmojiRegistry.q(parcel, p)
                        '\u0004' -> flag4 = EmojiRegistry.q(parcel, p)
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                zzs(name, binder, flag3, flag4)
            }
            // A Scope whose parcel lacks field 2 is built with a null URI string, and one lacking
            // field 1 gets 0.
            7 -> run {
                var intField = 0
                var scopeUri: String? = null
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> intField = EmojiRegistry.s(parcel, p)
                        '\u0002' -> scopeUri = EmojiRegistry.k(parcel, p)
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                Scope(intField, scopeUri)
            }
            // The parcel goes straight to ParcelImpl's constructor; no header loop runs for this
            // kind.
            8 -> ParcelImpl(parcel)
            9 -> run {
                var intField1 = 0
                var intField4 = 0
                var intField5 = 0
                var flag2 = false
                var flag3 = false
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> intField1 = EmojiRegistry.s(parcel, p)
                        '\u0002' -> flag2 = EmojiRegistry.q(parcel, p)
                        '\u0003' -> flag3 = EmojiRegistry.q(parcel, p)
                        '\u0004' -> intField4 = EmojiRegistry.s(parcel, p)
                        '\u0005' -> intField5 = EmojiRegistry.s(parcel, p)
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                // The constructor takes the three ints (fields 1, 4 and 5) before the two flags
                // (fields 2 and 3).
                RootTelemetryConfiguration(intField1, intField4, intField5, flag2, flag3)
            }
            10 -> run {
                var bundle: Bundle? = null
                var configuration: ConnectionTelemetryConfiguration? = null
                var intField = 0
                var features: Array<Feature>? = null
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> bundle = EmojiRegistry.i(parcel, p)
                        '\u0002' -> features = EmojiRegistry.l(parcel, p, Feature.CREATOR) as Array<Feature>?
                        '\u0003' -> intField = EmojiRegistry.s(parcel, p)
                        '\u0004' -> configuration = EmojiRegistry.j(
                            parcel,
                            p,
                            ConnectionTelemetryConfiguration.CREATOR
                        ) as ConnectionTelemetryConfiguration?
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                // zzk is built empty and filled afterwards, so a field the parcel lacks leaves its
                // slot null or 0.
                val zzk = zzk()
                zzk.a = bundle
                zzk.b = features
                zzk.c = intField
                zzk.d = configuration
                zzk
            }
            // Fields 4 and 6 hold int arrays that are read inline here instead of through a single
            // EmojiRegistry call.
            11 -> run {
                var configuration: RootTelemetryConfiguration? = null
                var flag2 = false
                var flag3 = false
                var field4Values: IntArray? = null
                var intField = 0
                var field6Values: IntArray? = null
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> configuration = EmojiRegistry.j(parcel, p, RootTelemetryConfiguration.CREATOR) as RootTelemetryConfiguration?
                        '\u0002' -> flag2 = EmojiRegistry.q(parcel, p)
                        '\u0003' -> flag3 = EmojiRegistry.q(parcel, p)
                        '\u0004' -> {
                            // The field's size is obtained first. A size of 0 leaves the array
                            // null instead of reading an empty one.
                            val size = EmojiRegistry.u(parcel, p)
                            val position = parcel.dataPosition()
                            if (size == 0) {
                                field4Values = null
                            } else {
                                field4Values = parcel.createIntArray()
                                // The position is reset to start plus size, so the next header is
                                // read from the field's end whatever createIntArray consumed. With
                                // position 100 and size 12, reading resumes at 112.
                                parcel.setDataPosition(position + size)
                            }
                        }
                        '\u0005' -> intField = EmojiRegistry.s(parcel, p)
                        '\u0006' -> {
                            // Handled like field 4, for the second array.
                            val size = EmojiRegistry.u(parcel, p)
                            val position = parcel.dataPosition()
                            if (size == 0) {
                                field6Values = null
                            } else {
                                field6Values = parcel.createIntArray()
                                parcel.setDataPosition(position + size)
                            }
                        }
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                // Arguments follow field ids 1 to 6 in order.
                ConnectionTelemetryConfiguration(configuration, flag2, flag3, field4Values, intField, field6Values)
            }
            12 -> run {
                // Scopes and features start from the values in GetServiceRequest.o and .p, so a
                // parcel without field 6 or 10 keeps those.
                var scopes: Array<Scope>? = GetServiceRequest.o
                // bundle starts as a new empty Bundle, so a request without field 7 gets that
                // instead of null.
                var bundle: Bundle? = Bundle()
                var features: Array<Feature>? = GetServiceRequest.p
                // apiFeatures starts with the same array reference as the features default.
                // Reading field 10 later replaces only features, and field 11 only apiFeatures.
                var apiFeatures: Array<Feature>? = features
                var callingPackage: String? = null
                var binder: IBinder? = null
                var account: Account? = null
                var attributionTag: String? = null
                var intField1 = 0
                var intField2 = 0
                var intField3 = 0
                var flag12 = false
                var intField13 = 0
                var flag14 = false
                val end = EmojiRegistry.w(parcel)
                while (parcel.dataPosition() < end) {
                    val p = parcel.readInt()
                    // The escapes '\b', '\n' and '\r' are ids 8, 10 and 13. Id 9 has no branch and
                    // goes to EmojiRegistry.v, matching writeServiceRequest, which writes no field
                    // 9.
                    when ((p and 0xFFFF).toChar()) {
                        '\u0001' -> intField1 = EmojiRegistry.s(parcel, p)
                        '\u0002' -> intField2 = EmojiRegistry.s(parcel, p)
                        '\u0003' -> intField3 = EmojiRegistry.s(parcel, p)
                        '\u0004' -> callingPackage = EmojiRegistry.k(parcel, p)
                        '\u0005' -> binder = EmojiRegistry.r(parcel, p)
                        '\u0006' -> scopes = EmojiRegistry.l(parcel, p, Scope.CREATOR) as Array<Scope>?
                        '\u0007' -> bundle = EmojiRegistry.i(parcel, p)
                        '\b' -> account = EmojiRegistry.j(parcel, p, Account.CREATOR) as Account?
                        '\n' -> features = EmojiRegistry.l(parcel, p, Feature.CREATOR) as Array<Feature>?
                        '\u000b' -> apiFeatures = EmojiRegistry.l(parcel, p, Feature.CREATOR) as Array<Feature>?
                        '\u000c' -> flag12 = EmojiRegistry.q(parcel, p)
                        '\r' -> intField13 = EmojiRegistry.s(parcel, p)
                        '\u000e' -> flag14 = EmojiRegistry.q(parcel, p)
                        '\u000f' -> attributionTag = EmojiRegistry.k(parcel, p)
                        else -> EmojiRegistry.v(parcel, p)
                    }
                }
                EmojiRegistry.m(parcel, end)
                // The fourteen arguments run in id order, from 1 to 15 with 9 left out.
                GetServiceRequest(intField1, intField2, intField3, callingPackage, binder, scopes, bundle, account, features, apiFeatures, flag12, intField13, flag14, attributionTag)
            }
            // The parcel goes straight to MediaItem's constructor.
            22 -> MediaBrowserCompat.MediaItem(parcel)
            23 -> run {
                // The framework description is read first and then converted. If the creator
                // returns null, the whole kind returns null.
                val source = MediaDescription.CREATOR.createFromParcel(parcel)
                var compat: MediaDescriptionCompat? = null
                if (source != null) {
                    val description = source
                    val mediaId = description.mediaId
                    val title = description.title
                    val subtitle = description.subtitle
                    val descriptionText = description.description
                    val iconBitmap = description.iconBitmap
                    val iconUri = description.iconUri
                    var extras = description.extras
                    val extrasMediaUri: Uri?
                    if (extras != null) {
                        // The extras get MediaSessionCompat's class loader before getParcelable
                        // unmarshals the media URI from them.
                        extras.classLoader = MediaSessionCompat::class.java.classLoader
                        extrasMediaUri = extras.getParcelable<Parcelable>("android.support.v4.media.description.MEDIA_URI") as Uri?
                    } else {
                        extrasMediaUri = null
                    }
                    // A media URI found in the extras overrides description.mediaUri. The non-null
                    // assertion holds because that URI can only come from non-null extras.
                    if (extrasMediaUri != null) {
                        // When the extras hold exactly two entries and one is the null-bundle
                        // flag, they become null. Otherwise both keys are removed, so neither
                        // reaches the compat description.
                        if (extras!!.containsKey("android.support.v4.media.description.NULL_BUNDLE_FLAG") && extras.size() == 2) {
                            extras = null
                        } else {
                            extras.remove("android.support.v4.media.description.MEDIA_URI")
                            extras.remove("android.support.v4.media.description.NULL_BUNDLE_FLAG")
                        }
                    }
                    val mediaUri = if (extrasMediaUri == null) description.mediaUri else extrasMediaUri
                    compat = MediaDescriptionCompat(mediaId, title, subtitle, descriptionText, iconBitmap, iconUri, extras, mediaUri)
                    compat.i = source
                }
                compat
            }
            24 -> MediaMetadataCompat(parcel)
            // An int and then a float are read; this order must match the order in which the
            // parcel was written.
            25 -> RatingCompat(parcel.readInt(), parcel.readFloat())
            26 -> MediaSessionCompat.QueueItem(parcel)
            // Only the wrapped ResultReceiver comes from the parcel, through
            // ResultReceiver.CREATOR.
            27 -> MediaSessionCompat.ResultReceiverWrapper().apply { this.a = ResultReceiver.CREATOR.createFromParcel(parcel) }
            // A null class loader makes readParcelable use the default loader, and whatever it
            // reads is handed to Token.
            28 -> MediaSessionCompat.Token(parcel.readParcelable<Parcelable>(null))
            else -> ParcelableVolumeInfo().apply { this.a = parcel.readInt(); this.c = parcel.readInt(); this.d = parcel.readInt(); this.e = parcel.readInt(); this.b = parcel.readInt() }
        }
    }

    /**
     * Returns an array typed for the kind, using the same type mapping as createFromParcel,
     * including the fallback to volume info. Every slot starts null, so a size of 3 gives three
     * nulls.
     */
    fun newArray(size: Int): Array<Any?> = when (type) {
        2 -> arrayOfNulls<ConnectionResult>(size) as Array<Any?>
        3 -> arrayOfNulls<Feature>(size) as Array<Any?>
        4 -> arrayOfNulls<zzo>(size) as Array<Any?>
        5 -> arrayOfNulls<zzq>(size) as Array<Any?>
        6 -> arrayOfNulls<zzs>(size) as Array<Any?>
        7 -> arrayOfNulls<Scope>(size) as Array<Any?>
        8 -> arrayOfNulls<ParcelImpl>(size) as Array<Any?>
        9 -> arrayOfNulls<RootTelemetryConfiguration>(size) as Array<Any?>
        10 -> arrayOfNulls<zzk>(size) as Array<Any?>
        11 -> arrayOfNulls<ConnectionTelemetryConfiguration>(size) as Array<Any?>
        12 -> arrayOfNulls<GetServiceRequest>(size) as Array<Any?>
        22 -> arrayOfNulls<MediaBrowserCompat.MediaItem>(size) as Array<Any?>
        23 -> arrayOfNulls<MediaDescriptionCompat>(size) as Array<Any?>
        24 -> arrayOfNulls<MediaMetadataCompat>(size) as Array<Any?>
        25 -> arrayOfNulls<RatingCompat>(size) as Array<Any?>
        26 -> arrayOfNulls<MediaSessionCompat.QueueItem>(size) as Array<Any?>
        27 -> arrayOfNulls<MediaSessionCompat.ResultReceiverWrapper>(size) as Array<Any?>
        28 -> arrayOfNulls<MediaSessionCompat.Token>(size) as Array<Any?>
        else -> arrayOfNulls<ParcelableVolumeInfo>(size) as Array<Any?>
    }

    /**
     * The writer is static, so no creator instance or type is needed to call it.
     */
    companion object {

        /**
         * Writes the fields of a [GetServiceRequest] to [parcel] as a safe-parcel object.
         */
        @JvmStatic
        fun writeServiceRequest(
            request: GetServiceRequest,
            parcel: Parcel,
            flags: Int,
        ) {
            // The value returned for 20293 is kept and passed to EmojiLoader.r after every field
            // is written, so these two calls bracket the whole object.
            val fieldProductionEnergy = EmojiLoader.q(parcel, 20293)
            val fieldTop = request.a
            // Each int field is written as a call to EmojiLoader.s with its id and 4, followed by
            // the int itself. Ids 1 to 3 carry request.a, b and c, which kind 12 reads back as its
            // first three ints.
            EmojiLoader.s(parcel, 1, 4)
            parcel.writeInt(fieldTop)
            val fieldBottom = request.b
            EmojiLoader.s(parcel, 2, 4)
            parcel.writeInt(fieldBottom)
            val fieldCurrent = request.c
            EmojiLoader.s(parcel, 3, 4)
            parcel.writeInt(fieldCurrent)
            // Ids 4 to 8, 10, 11 and 15 go through EmojiLoader helpers, and flags is handed on
            // only to the calls for ids 6, 8, 10 and 11.
            EmojiLoader.o(parcel, 4, request.d)
            EmojiLoader.m(parcel, 5, request.e)
            EmojiLoader.p(parcel, 6, request.f, flags)
            EmojiLoader.l(parcel, 7, request.g)
            EmojiLoader.n(parcel, 8, request.h, flags)
            // Id 9 is skipped, as it is in kind 12's reader.
            EmojiLoader.p(parcel, 10, request.i, flags)
            EmojiLoader.p(parcel, 11, request.j, flags)
            // Booleans are written as ints, 1 for true and 0 for false, under the same header
            // shape as the int fields.
            val valueField12 = if (request.k) 1 else 0
            EmojiLoader.s(parcel, 12, 4)
            parcel.writeInt(valueField12)
            val fieldSessionDuration = request.l
            EmojiLoader.s(parcel, 13, 4)
            parcel.writeInt(fieldSessionDuration)
            val valueField14 = if (request.m) 1 else 0
            EmojiLoader.s(parcel, 14, 4)
            parcel.writeInt(valueField14)
            // Id 15 is the last field, which kind 12 reads as the attribution tag.
            EmojiLoader.o(parcel, 15, request.n)
            // This must stay the last call, and it takes the value saved from the first one.
            EmojiLoader.r(parcel, fieldProductionEnergy)
        }
    }
}
