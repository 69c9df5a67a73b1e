/*
 * Enum constants act as single-argument callbacks, and invoke picks its branch from each
 * constant's variant number. Variants 0 and 1 dismiss a MaterialDialog. Variant 2 takes a Realm
 * and, when it holds no Tag rows, inserts five default tags in one transaction. It then checks a
 * flavor condition before initializing the default apps.
 */
package app.core

import com.afollestad.materialdialogs.MaterialDialog
import app.focus.AppRealmHelper
import model.FocusTypeInfo
import app.log.JsonUtils
import app.res2.StringResources
import com.solviria.offscreen.data.db.module.Tag
import io.realm.Realm
import java.util.ArrayList
import java.util.Locale
import java.util.UUID

/**
 * The variant number, not the constant's name, picks the branch in invoke. A variant outside 0 to
 * 2 would make invoke do nothing.
 */
enum class CallbackLambda(
    private val variant: Int
) : Function1<Any?, Unit> {

    DISMISS_DEFAULT(0),
    DISMISS_ALT(1),

    // -----------------------------------------------------------------------
    // Seeds the default tags when the database has none, then initializes
    // the default apps outside the domestic flavor.
    // invoke receives Realm.
    // -----------------------------------------------------------------------
    SEED_REALM(2);

    /**
     * The argument is untyped so each constant can serve as a callback, and each branch casts it
     * to the type that branch expects.
     */
    override fun invoke(p1: Any?) {
        when (variant) {
            // DISMISS_DEFAULT and DISMISS_ALT do the same thing; any argument that is not a MaterialDialog
            // throws ClassCastException.
            0 -> { (p1 as MaterialDialog).dismiss() }
            1 -> { (p1 as MaterialDialog).dismiss() }
            2 -> {
                // Any argument that is not a Realm throws ClassCastException before anything is
                // read.
                val realm = p1 as Realm
                // Seeding happens only when the table is empty. If any tag exists, including one
                // the user created, no defaults are added.
                if (realm.where(Tag::class.java).count() == 0L) {
                    // Each tag gets a random UUID, a localized name, an emoji and its own
                    // countdown timer serialized to JSON. The order values run from 4 down to 0 in
                    // insertion order, so Studying gets 0. Meditation takes its type from
                    // FocusTypeInfo.addtime, while the others use "countdown". Only the default
                    // tag passes true as the fourth argument.
                    val defaultTags = ArrayList<Tag>()

                    // Meditation (order 4)
                    defaultTags.add(Tag(
                        UUID.randomUUID().toString(),
                        ResourceUtils.getString2(StringResources.focus_tag_meditation),
                        "🧘",
                        false,
                        FocusTypeInfo.addtime.toString(),
                        "",
                        JsonUtils.toJson2(AppRealmHelper.newCountdownTimer()),
                        4
                    ))

                    // Default (order 3)
                    defaultTags.add(Tag(
                        UUID.randomUUID().toString(),
                        ResourceUtils.getString2(StringResources.focus_tag_default),
                        "🐵",
                        true,
                        "countdown",
                        "",
                        JsonUtils.toJson2(AppRealmHelper.newCountdownTimer()),
                        3
                    ))

                    // Working (order 2)
                    defaultTags.add(Tag(
                        UUID.randomUUID().toString(),
                        ResourceUtils.getString2(StringResources.focus_tag_working),
                        "👨‍💻",
                        false,
                        "countdown",
                        "",
                        JsonUtils.toJson2(AppRealmHelper.newCountdownTimer()),
                        2
                    ))

                    // Reading (order 1)
                    defaultTags.add(Tag(
                        UUID.randomUUID().toString(),
                        ResourceUtils.getString2(StringResources.focus_tag_reading),
                        "📖",
                        false,
                        "countdown",
                        "",
                        JsonUtils.toJson2(AppRealmHelper.newCountdownTimer()),
                        1
                    ))

                    // Studying (order 0)
                    defaultTags.add(Tag(
                        UUID.randomUUID().toString(),
                        ResourceUtils.getString2(StringResources.focus_tag_studying),
                        "💡",
                        false,
                        "countdown",
                        "",
                        JsonUtils.toJson2(AppRealmHelper.newCountdownTimer()),
                        0
                    ))

                    // All five tags are written inside one transaction that this branch begins and
                    // commits itself. That means the Realm must not already be in a transaction
                    // when this runs.
                    realm.beginTransaction()
                    realm.insert(defaultTags)
                    realm.commitTransaction()
                }

                if ("domestic".lowercase(Locale.getDefault()) != "domestic") {
                    AppRealmHelper.initDefaultApps(realm)
                }
            }
        }
    }
}
