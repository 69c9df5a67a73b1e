/*
 * Holds up to three objects in untyped slots plus an integer kind, and each secondary constructor
 * fills the slots with what one group of methods needs, sometimes in a different order than its
 * parameters. Every method casts the slots to the types its constructor stored, so calling it on a
 * holder built by another constructor throws ClassCastException. Only toString reads kind; every
 * other method relies on the slot contents alone. Some methods keep state in the slots between
 * calls: getFont stores a TypedValue in third, and the layout methods reuse the list in first and
 * the object in second.
 */
package app.database.adapters

// The parts of TaggedHolder that are copies of library internals merged under one name:
// lifecycle's ViewModelProvider (kind 10), ConstraintLayout's measurer (kind 11), emoji metadata
// processing (kind 5), appcompat's TintTypedArray readers (kind 6), a span-removing backspace
// handler, an HTTP request builder (kinds 2 and 4) and a font callback (kind 3); plus kind 0, the
// augmented_sku_details queries that SkuDetailsDao holds in full (its callers point there). Nothing
// in the app creates a TaggedHolder of these kinds; they reach classes whose names were lost and
// can't compile (left-out.txt, README). TaggedHolder keeps the view-binding kinds.


import R0.a_2
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Selection
import android.text.TextPaint
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import com.solviria.offscreen.view.RoundConstraintLayout
import i0.s_2
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.URL
import java.net.URLEncoder
import java.nio.ByteBuffer
import javax.net.ssl.HttpsURLConnection
import m.M_2
import tech.solviria.offscreen_android.utils.database.BillingDatabase
import tech.solviria.offscreen_android.utils.database.model.AugmentedSkuDetails

/**
 * Only third is a var, because getFont fills it lazily; first and second are fixed once built.
 */
class TaggedHolderLibraryParts(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField var third: Any?,
    @JvmField val kind: Int,
) : a_2 {
    /**
     * getViewModel reads store from first, factory from second and the base extras from third.
     */
    constructor(store: ViewModelStore, factory: ViewModelProvider.Factory, extras: q0.c_2) : this(store, factory, extras, 10)

    /**
     * The empty list in first is refilled by collectWrapContent, the new object in second is
     * overwritten by each measureWidget call, and layoutContainer reads container back from third.
     */
    constructor(container: v.e_2) : this(ArrayList<Any?>(), w.b_2(), container, 11)

    /**
     * factory goes to first and metadata to second, the reverse of the parameter order. Every
     * element of set must be an IntArray or the cast throws. Each one is read as code points and
     * segmented with maxSegments 1 and skipMeasure true.
     */
    constructor(
        metadata: A1.a_2,
        factory: app.offscreen.auth.A_2,
        glyphChecker: i0.e_2,
        set: Set<*>
    ) : this(factory, metadata, glyphChecker, 5) {
        if (set.isEmpty()) return
        for (ints in set as Set<IntArray>) {
            val s = String(ints, 0, ints.size)
            segmentEmoji(
                s, 0, s.length, 1, true, I0.a_2(s, 4)
            )
        }
    }

    /**
     * findSkuDetails and saveSkuDetails read only first (the database) and second (the insert
     * adapter); third is stored but not read by them.
     */
    constructor(b1: BillingDatabase) : this(
        b1,
        BillingInsertAdapter(b1, variant = 0),
        BillingDatabaseProvider(b1, 0),
        0,
    )

    /**
     * When the attribute holds a nonzero resource id, the drawable is resolved through v1.e_2.m
     * with the context in first. A missing attribute or a value with no id, such as an inline
     * color, falls back to TypedArray.getDrawable.
     */
    fun getDrawable(i: Int): Drawable? {
        val array = this.second as TypedArray
        if (array.hasValue(i)) {
            val resourceId = array.getResourceId(i, 0)
            if (resourceId != 0) {
                return v1.e_2.m(this.first as Context, resourceId)
            }
        }
        return array.getDrawable(i)
    }

    /**
     * Unlike getDrawable, this returns null when there is no nonzero resource id. The lookup runs
     * while holding the lock of the object m.s_2.a() returns, so concurrent callers take turns.
     */
    fun getCachedDrawable(i: Int): Drawable? {
        if ((this.second as TypedArray).hasValue(i)) {
            val resourceId = (this.second as TypedArray).getResourceId(i, 0)
            if (resourceId != 0) {
                val drawableManager = m.s_2.a()
                val context = this.first as Context

                val drawable = synchronized(drawableManager) {
                    drawableManager.a.f(context, resourceId, true)
                }
                return drawable
            }
        }
        return null
    }

    /**
     * Returns null before any other work when the attribute has no resource id or the context is
     * restricted.
     */
    fun getFont(i: Int, style: Int, callback: M_2?): Typeface? {
        val resourceId = (this.second as TypedArray).getResourceId(i, 0)
        if (resourceId == 0) {
            return null
        }

        if (this.third == null) {
            this.third = TypedValue()
        }
        val typedValue = this.third as TypedValue
        D.o_2.a
        val context = this.first as Context
        if (context.isRestricted) {
            return null
        }

        return D.o_2.c(
            context,
            resourceId,
            typedValue,
            style,
            callback,
            true,
            false
        )
    }

    /**
     * Once this runs, the TypedArray in second must not be read again, so getDrawable,
     * getCachedDrawable and getFont must not follow it.
     */
    fun recycle2() = (this.second as TypedArray).recycle()

    /**
     * An instance already under key is reused only if it is of modelClass. Otherwise a new one is
     * created with a copy of the extras in third plus key, and it replaces the old entry.
     */
    fun <T : ViewModel> getViewModel(
        modelClass: r6.c_2<T>, key: String
    ): T {
        val store = this.first as ViewModelStore
        val viewModels = store.a
        val existing = viewModels[key] as ViewModel?
        val factory = this.second as ViewModelProvider.Factory
        return if (modelClass.isInstance(existing)) {
            // A ViewModelProvider.OnRequeryFactory factory has d called with each reused instance.
            if (factory is ViewModelProvider.OnRequeryFactory) {
                factory.d(existing!!)
            }
            existing as T
        } else {
            val extras = q0.e_2(this.third as q0.c_2)
            extras.b(r0.b_2.a, key)

            // Falls back to the older factory methods when the newer one is not implemented
            val viewModel = try {
                val created = try {
                    factory.c(modelClass, extras)
                } catch (unused: AbstractMethodError) {
                    // Reached only when factory.c throws AbstractMethodError; any other exception
                    // propagates.
                    factory.b(i1.b_2.y(modelClass), extras)
                }
                created
            } catch (unused: AbstractMethodError) {
                // Reached when the second call throws AbstractMethodError, so a is used only when
                // neither c nor b is implemented.
                factory.a(i1.b_2.y(modelClass))
            }

            // A non-null previous can only be an instance of another class under the same key,
            // since a matching instance returned earlier. Its b() runs after the replacement is
            // stored.
            val previous = viewModels.put(key, viewModel) as ViewModel?
            if (previous != null) {
                previous.b()
            }
            viewModel
        }
    }

    companion object {

        /**
         * Returns a TaggedHolder, not this class, pairing the context with the array that
         * obtainStyledAttributes gives back.
         */
        @JvmStatic
        fun obtainStyled(
            context: Context,
            attrs: AttributeSet?,
            attrs2: IntArray,
            defStyle: Int,
            defResStyle: Int,
        ) = TaggedHolder(
            context,
            context.obtainStyledAttributes(attrs, attrs2, defStyle, defResStyle)
        )


        /**
         * Acts only on a collapsed cursor with no modifier keys. Removes the whole text of the
         * first s_2 span that the cursor touches. The cursor counts as touching when it sits at
         * the span's start with isBositive true, at its end with isBositive false, or strictly
         * inside it. For a span over 5..10, a cursor at 10 with isBositive false deletes 5..10 and
         * returns true, and a cursor at 7 deletes it in either mode.
         */
        @JvmStatic
        fun deleteSpanOnBackspace(
            text: Editable,
            event: KeyEvent,
            isBositive: Boolean
        ): Boolean {
            if (!KeyEvent.metaStateHasNoModifiers(event.metaState)) {
                return false
            }

            val selectionStart = Selection.getSelectionStart(text)
            val selectionEnd = Selection.getSelectionEnd(text)
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            val urlSpans = text.getSpans(
                selectionStart,
                selectionEnd,
                s_2::class.java
            )
            if (urlSpans != null && urlSpans.isNotEmpty()) {
                for (span in urlSpans) {
                    val spanStart = text.getSpanStart(span)
                    val spanEnd = text.getSpanEnd(span)
                    if ((isBositive && spanStart == selectionStart) || (!isBositive && spanEnd == selectionStart) || (selectionStart > spanStart && selectionStart < spanEnd)) {
                        text.delete(spanStart, spanEnd)
                        return true
                    }
                }
            }
            return false
        }

        /**
         * parameters must be non-null and hold at least one entry, since the first entry is read
         * without a check. A null value is written as "key=", and others are form-encoded, so "x
         * y" becomes "x+y". For example, "/p?a=1" with {b="x y"} gives "/p?a=1&b=x+y", "/p?a=1&"
         * gets no second '&', and "/p" gives "/p?b=x+y".
         */
        @JvmStatic
        @Throws(UnsupportedEncodingException::class)
        fun appendQuery(urlWithQuery: String, parameters: Map<String, String?>?): String {
            val query = StringBuilder()

            val iterator = parameters!!.iterator()
            val mapEntry = iterator.next()

            query.append(mapEntry.key)
            query.append("=")
            query.append(if (mapEntry.value != null) URLEncoder.encode(mapEntry.value, "UTF-8") else "")

            while (iterator.hasNext()) {
                val mapEntry1 = iterator.next()
                query.append("&")
                query.append(mapEntry1.key)
                query.append("=")
                query.append(if (mapEntry1.value != null) URLEncoder.encode(mapEntry1.value, "UTF-8") else "")
            }

            var queries: String = query.toString()
            if (queries.isEmpty()) {
                return urlWithQuery
            } else if (urlWithQuery.contains("?")) {
                if (!urlWithQuery.endsWith("&")) {
                    queries = "&$queries"
                }

                return urlWithQuery + queries
            } else {
                return "$urlWithQuery?$queries"
            }
        }


    }

    /**
     * Only kind 2 prints its url (first) and headers (third); every other kind uses the default
     * Object text.
     */
    override fun toString(): String {
        val kind = this.kind
        return if (kind != 2) {
            super.toString()
        } else String.format(
            "<UrlConnectionConfigure url=%s headers=%s>",
            first as String?, this.third as Map<*, *>?
        )
    }

    /**
     * The body goes to second and the headers to third, swapping the parameter order so that
     * toString finds the headers in third.
     */
    constructor(url: String?, headers: Map<*, *>?, body: ByteArray?) : this(url, body, headers, 2)

    /**
     * fetchGetResponse reads the url from first, the query parameters from second and the request
     * headers from third, which starts empty.
     */
    constructor(url: String?, parameters: HashMap<String, String>?) : this(url, parameters, HashMap<String, String>(), 4)

    /**
     * Builds the query URL, sends a GET with the headers in third, and reads the whole body as
     * UTF-8. Returns H4.c_2 with the status code and the body, or a null body when there is no
     * input stream. For error status codes HttpURLConnection's getInputStream throws, so the
     * method throws instead of returning the code. Any failure disconnects before it is rethrown.
     */
    @Throws(IOException::class)
    fun fetchGetResponse(): H4.c_2 {
        var inputStream: InputStream? = null
        // Set only when reading the body failed; the stream is then closed before rethrowing
        var bufferedReader: BufferedReader? = null
        var body: String? = null
        var httpsURLConnection: HttpsURLConnection? = null
        var responseCode = 0

        try {
            val url: String = appendQuery(this.first as String, this.second as Map<String, String?>)
            val message = "GET Request URL: $url"
            val tag = "FirebaseCrashlytics"
            // 2 is Log.VERBOSE, so the URL is logged only when verbose logging is enabled for that
            // tag.
            if (Log.isLoggable(tag, 2)) {
                Log.v(tag, message, null)
            }
            val connection = URL(url).openConnection() as HttpsURLConnection
            httpsURLConnection = connection
            // Both timeouts are in milliseconds, so a stalled connect or read fails after 10
            // seconds.
            connection.readTimeout = 10000
            connection.connectTimeout = 10000
            connection.requestMethod = "GET"
            for (entry in (this.third as HashMap<String, String>).entries) {
                connection.addRequestProperty(entry.key, entry.value)
            }
            connection.connect()
            responseCode = connection.responseCode
            inputStream = connection.inputStream
            if (inputStream != null) {
                val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                try {
                    // Each read fills at most 8192 chars and the loop ends on -1. A 20000-char
                    // body therefore takes at least three reads before reaching end of stream.
                    val buffer = CharArray(8192)
                    val stringBuilder = StringBuilder()
                    while (true) {
                        val read = reader.read(buffer)
                        if (read == -1) {
                            break
                        }
                        stringBuilder.append(buffer, 0, read)
                    }
                    body = stringBuilder.toString()
                } catch (th: Throwable) {
                    bufferedReader = reader
                    throw th
                }
            }
        } catch (th: Throwable) {
            if (bufferedReader != null) {
                inputStream?.close()
            }
            httpsURLConnection?.disconnect()
            throw th
        }
        inputStream?.close()
        httpsURLConnection?.disconnect()
        return H4.c_2(responseCode, body)
    }

    /**
     * A null sku is bound as NULL, and in SQL "sku = NULL" is never true, so it always yields
     * null. Columns are looked up by name and a missing one throws. Only the first matching row is
     * read. The cursor closes and acquire.n() runs in finally, even when mapping throws.
     */
    fun findSkuDetails(sku: String?): AugmentedSkuDetails? {
        val acquire = F0.s_2.b(1, "SELECT * FROM augmented_sku_details WHERE sku = ?")
        if (sku == null) {
            acquire.w(1)
        } else {
            acquire.l(1, sku)
        }

        val database = this.first as BillingDatabase
        database.b()
        val cursor = androidx.room.util.DBUtil.query(database, acquire, false, null)
        try {
            val canPurchaseIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "canPurchase")
            val skuIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "sku")
            val typeIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "type")
            val priceIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "price")
            val titleIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "title")
            val descriptionIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "description")
            val originalJsonIndex = androidx.room.util.CursorUtil.getColumnIndexOrThrow(cursor, "originalJson")
            // canPurchase is true for any nonzero integer; null text columns stay null rather than
            // becoming empty strings.
            val augmentedSkuDetails = if (cursor.moveToFirst()) {
                AugmentedSkuDetails(
                    canPurchase = (cursor.getInt(canPurchaseIndex) != 0),
                    sku = if (cursor.isNull(skuIndex)) null else cursor.getString(skuIndex),
                    type = if (cursor.isNull(typeIndex)) null else cursor.getString(typeIndex),
                    price = if (cursor.isNull(priceIndex)) null else cursor.getString(priceIndex),
                    title = if (cursor.isNull(titleIndex)) null else cursor.getString(titleIndex),
                    description = if (cursor.isNull(descriptionIndex)) null else cursor.getString(descriptionIndex),
                    originalJson = if (cursor.isNull(originalJsonIndex)) null else cursor.getString(originalJsonIndex)
                )
            } else null
            return augmentedSkuDetails
        } finally {
            cursor.close()
            acquire.n()
        }
    }

    /**
     * Calls database.c() before the insert and database.p() only after it succeeds; database.n()
     * runs in finally. If insert throws, p() is skipped and the exception propagates.
     */
    fun saveSkuDetails(augmentedSkuDetails: AugmentedSkuDetails) {
        val database = this.first as BillingDatabase
        database.b()
        database.c()

        try {
            (this.second as BillingInsertAdapter).insert(augmentedSkuDetails)
            database.p()
            return
        } finally {
            database.n()
        }
    }

    constructor(context: Context, name: String?, callback: I0.b_2) : this(context, name, callback, 3)

    /**
     * Loads the widget's two dimension values and q()/k() into the shared object in second,
     * clearing i and setting j to strategy. It then calls measurer.b and copies e, f, h and g back
     * onto the widget. j is reset to 0 afterwards, and the returned i is whatever measurer.b left
     * there.
     */
    fun measureWidget(strategy: Int, measurer: androidx.constraintlayout.widget.f_2, widget: v.d_2): Boolean {
        val dimensions = widget.p0
        val measure = this.second as w.b_2
        measure.a = dimensions[0]
        measure.b = dimensions[1]
        measure.c = widget.q()
        measure.d = widget.k()
        measure.i = false
        measure.j = strategy
        val horizontalMatch = measure.a == 3
        val verticalMatch = measure.b == 3
        val horizontalRatio = horizontalMatch && widget.W > 0.0f
        val verticalRatio = verticalMatch && widget.W > 0.0f
        val modes = widget.t_3
        // Only when dimension value and ratio line up is it rewritten: a horizontal value of 3
        // with W = 1.5 and modes[0] == 4 is sent as 1 instead of 3.
        if (horizontalRatio && modes[0] == 4) {
            measure.a = 1
        }
        if (verticalRatio && modes[1] == 4) {
            measure.b = 1
        }
        measurer.b(widget, measure)
        widget.O(measure.e)
        widget.L(measure.f)
        widget.E = measure.h
        widget.I(measure.g)
        measure.j = 0
        return measure.i
    }

    /**
     * b0 and c0 are held at 0 while O(width) and L(height) run, then restored, with a negative
     * saved value clamped to 0 (-5 comes back as 0). t0 and U() apply to the container stored in
     * third, not to the argument.
     */
    fun layoutContainer(container: v.e_2, level: Int, width: Int, height: Int) {
        val savedMinWidth = container.b0
        val savedMinHeight = container.c0
        container.b0 = 0
        container.c0 = 0
        container.O(width)
        container.L(height)
        if (savedMinWidth < 0) {
            container.b0 = 0
        } else {
            container.b0 = savedMinWidth
        }
        if (savedMinHeight < 0) {
            container.c0 = 0
        } else {
            container.c0 = savedMinHeight
        }

        val root = this.third as v.e_2
        root.t0 = level
        root.U()
    }

    /**
     * Rebuilds first from scratch with the children whose horizontal or vertical value is 3. For
     * children with values [3,1], [1,1] and [1,3], the list holds the first and third. Then s0.a
     * is set to true.
     */
    fun collectWrapContent(container: v.e_2) {
        val widgets = this.first as ArrayList<Any?>
        widgets.clear()
        val size = container.q0.size
        for (i in 0 until size) {
            val widget = container.q0[i] as v.d_2
            val dimensions = widget.p0
            if (dimensions[0] == 3 || dimensions[1] == 3) {
                widgets.add(widget)
            }
        }
        container.s0.a = true
    }


    /**
     * Only does work while r.c's low two bits are 0, then caches the result, so later calls for
     * the same r skip the glyph check. Bit 4 survives the update: r.c = 4 with a drawable glyph
     * becomes 6 and returns true, and without one it becomes 5 and returns false.
     */
    fun measureEmojiRun(text: CharSequence, start: Int, end: Int, r: i0.r_2): Boolean {
        // The low two bits of r.c cache whether the paint can draw this emoji (2) or not (1)
        if ((r.c and 3) == 0) {
            val checker = this.third as i0.e_2
            val table = r.c()
            val offset = table.a(8)
            if (offset != 0) {
                (table.d as ByteBuffer).getShort(offset + table.a)
            }
            val paintChecker = checker as i0.c_2
            val builders = i0.c_2.b
            // The StringBuilder kept in i0.c_2.b is created on first use and cleared before each
            // run, so it is reused across calls.
            if (builders.get() == null) {
                builders.set(StringBuilder())
            }
            val stringBuilder = builders.get() as StringBuilder
            stringBuilder.setLength(0)
            for (i in start until end) {
                stringBuilder.append(text[i])
            }
            val textPaint: TextPaint = paintChecker.a
            val s = stringBuilder.toString()
            E.e_2.a
            val hasGlyph = E.d_2.a(textPaint, s)
            val kept = r.c and 4
            r.c = if (hasGlyph) kept or 2 else kept or 1
        }
        return (r.c and 3) == 2
    }

    /**
     * Walks text from start to end one code point at a time, following child nodes from the root
     * node of the metadata in second. A complete run [runStart, index) is passed to matcher.i when
     * skipMeasure is true or the paint lacks a glyph for it. At most maxSegments runs are passed,
     * and the walk stops early once matcher.i returns false. Returns matcher.e().
     */
    fun segmentEmoji(text: CharSequence, start: Int, end: Int, maxSegments: Int, skipMeasure: Boolean, matcher: i0.l_2): Any? {
        val state = g0.e_2((this.second as A1.a_2).d as i0.o_2, false, null, 1)
        var index = start
        var codePoint = Character.codePointAt(text, index)
        var count = 0
        var keepGoing = true
        var runStart = index
        while (index < end && count < maxSegments && keepGoing) {
            val children = (state.h as i0.o_2).a
            val node: i0.o_2? = if (children == null) null else children.get(codePoint) as i0.o_2?

            // 1: no emoji starts here, 2: keep reading, 3: an emoji ends here
            val action: Int
            if (state.b != 2) {
                if (node == null) {
                    state.b()
                    action = 1
                } else {
                    state.b = 2
                    state.h = node
                    state.d = 1
                    action = 2
                }
            } else if (node != null) {
                state.h = node
                state.d++
                action = 2
            } else if (codePoint == 65038) {
                state.b()
                action = 1
            } else if (codePoint != 65039) {
                val current = state.h as i0.o_2
                if (current.b != null) {
                    // A run of one code point counts as an emoji only when state.c() agrees;
                    // longer runs end whenever the current node has a value in b.
                    if (state.d == 1) {
                        if (!state.c()) {
                            state.b()
                            action = 1
                        } else {
                            state.i = state.h as i0.o_2
                            state.b()
                            action = 3
                        }
                    } else {
                        state.i = current
                        state.b()
                        action = 3
                    }
                } else {
                    state.b()
                    action = 1
                }
            } else {
                action = 2
            }

            state.c = codePoint
            if (action != 1) {
                if (action == 2) {
                    index = Character.charCount(codePoint) + index
                    if (index < end) {
                        codePoint = Character.codePointAt(text, index)
                    }
                    continue
                }
                if (action != 3) {
                    continue
                }
                if (skipMeasure || !measureEmojiRun(text, runStart, index, (state.i as i0.o_2).b)) {
                    keepGoing = matcher.i(text, runStart, index, (state.i as i0.o_2).b)
                    count++
                }
            } else {
                // After a miss, scanning restarts one code point after runStart, not at index. A
                // two-code-point partial match that fails on its third code point thus resumes at
                // the second code point.
                index = Character.charCount(Character.codePointAt(text, runStart)) + runStart
                if (index < end) {
                    codePoint = Character.codePointAt(text, index)
                }
            }
            runStart = index
        }
        // Handles a match still open when the text ends, under the same count, continuation and
        // measuring rules as inside the loop. Its matcher.i result is not counted.
        if (state.b == 2 && (state.h as i0.o_2).b != null && (state.d > 1 || state.c()) && count < maxSegments && keepGoing
            && (skipMeasure || !measureEmojiRun(text, runStart, index, (state.h as i0.o_2).b))
        ) {
            matcher.i(text, runStart, index, (state.h as i0.o_2).b)
        }
        return matcher.e()
    }
}
