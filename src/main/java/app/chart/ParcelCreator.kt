/*
 * Rebuilds app model objects from a Parcel with one shared creator, where the integer type fixed
 * at construction picks the class to rebuild. createFromParcel reads primitive fields one after
 * another in a fixed order and passes them straight into that class's constructor, so every branch
 * depends on the writer having used the same order and encodings. newArray keeps the same
 * type-to-class mapping so typed arrays line up with the objects created. Types without a branch
 * give null objects and plain Object arrays.
 */
package app.chart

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


import java.io.Serializable

/**
 * Shared Parcelable.Creator; [type] selects which class is read from the parcel.
 */
@Suppress("UNCHECKED_CAST")
class ParcelCreator(
    @JvmField val type: Int,
) : Parcelable.Creator<Any?> {

    /**
     * Each read advances the parcel's cursor, so a single extra, missing or reordered read shifts
     * every later field and yields wrong values or an exception.
     */
    override fun createFromParcel(parcel: Parcel): Any? {
        return when (type) {
            0 -> run {
                // The list is length-prefixed: a count of 3 means exactly three longs follow. A
                // negative count makes the ArrayList constructor throw IllegalArgumentException.
                val valueCount = parcel.readInt()
                val values = ArrayList<Long>(valueCount).apply { repeat(valueCount) { add(parcel.readLong()) } }
                val firstInt = parcel.readInt()
                val secondInt = parcel.readInt()
                // An int flag comes before the optional long. If the flag is 0, the value is null
                // and no long is consumed; any other flag means the long follows.
                val firstOptionalLong = if (parcel.readInt() == 0) null else parcel.readLong()
                val itemCount = parcel.readInt()
                // Elements are read as Serializable and may be null. The cast to a Date list in
                // the constructor call is unchecked, so elements of another class only fail when
                // they are later used as Dates.
                val items = ArrayList<Serializable?>(itemCount).apply { repeat(itemCount) { add(parcel.readSerializable()) } }
                val secondOptionalLong = if (parcel.readInt() == 0) null else parcel.readLong()
                val text = parcel.readString()
                ChartData(values, firstInt, secondInt, firstOptionalLong, items as ArrayList<java.util.Date>, secondOptionalLong, text)
            }
            // readString can return null here, and it is passed through without a null check.
            1 -> PageId(parcel.readInt(), parcel.readString())
            // Booleans are stored as ints, with any nonzero value meaning true. Each !! throws
            // NullPointerException if that string was written as null, and the Date cast also
            // throws on null or on a non-Date value.
            13 -> App(parcel.readString()!!, parcel.readString()!!, (parcel.readInt() != 0), (parcel.readInt() != 0), (parcel.readInt() != 0), parcel.readLong(), parcel.readString()!!, parcel.readLong(), parcel.readSerializable() as java.util.Date)
            14 -> AppUsage(parcel.readString()!!, parcel.readString()!!, parcel.readSerializable() as java.util.Date, parcel.readSerializable() as java.util.Date, parcel.readLong(), (parcel.readInt() != 0))
            15 -> AppUsageDaily(parcel.readString()!!, parcel.readSerializable() as java.util.Date, parcel.readLong(), parcel.readString()!!)
            // The argument order must match the constructor's parameter order exactly, because the
            // ints and longs are interleaved and a swap would still read without error but assign
            // values to the wrong fields.
            16 -> Daily(parcel.readString()!!, parcel.readSerializable() as java.util.Date, parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readLong())
            17 -> Focus(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readSerializable() as java.util.Date, parcel.readSerializable() as java.util.Date, parcel.readDouble(), parcel.readDouble(), parcel.readString()!!, parcel.readString()!!)
            18 -> Tag(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, (parcel.readInt() != 0), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt())
            19 -> CountdownTimer(parcel.readLong())
            20 -> DailyReport(parcel.readSerializable() as java.util.Date, parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong(), parcel.readLong())
            // Like the other branches, the trailing boolean is an int flag, so an int must always
            // be written last for this type.
            21 -> PomodoroTimer(parcel.readLong(), parcel.readLong(), parcel.readInt(), parcel.readLong(), (parcel.readInt() != 0))
            else -> null // the library kinds stand in ParcelCreatorLibraryParts.kt
        }
    }

    /**
     * Each branch must create an array of the same class that createFromParcel returns for that
     * type. The JVM throws ArrayStoreException if an object of another class is stored in it. The
     * library kinds stand in ParcelCreatorLibraryParts.kt.
     */
    override fun newArray(size: Int): Array<Any?> = when (type) {
        // The cast only changes the static type: the runtime array is still ChartData[], which is
        // why storing any other class in it would fail.
        0 -> arrayOfNulls<ChartData>(size) as Array<Any?>
        1 -> arrayOfNulls<PageId>(size) as Array<Any?>
        13 -> arrayOfNulls<App>(size) as Array<Any?>
        14 -> arrayOfNulls<AppUsage>(size) as Array<Any?>
        15 -> arrayOfNulls<AppUsageDaily>(size) as Array<Any?>
        16 -> arrayOfNulls<Daily>(size) as Array<Any?>
        17 -> arrayOfNulls<Focus>(size) as Array<Any?>
        18 -> arrayOfNulls<Tag>(size) as Array<Any?>
        19 -> arrayOfNulls<CountdownTimer>(size) as Array<Any?>
        20 -> arrayOfNulls<DailyReport>(size) as Array<Any?>
        21 -> arrayOfNulls<PomodoroTimer>(size) as Array<Any?>
        else -> arrayOfNulls<Any>(size)
    }
}
