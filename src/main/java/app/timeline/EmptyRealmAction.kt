/*
 * Supplies a Realm callback that does nothing when invoked.
 */
package app.timeline

import io.realm.Realm

import kotlin.Unit
import kotlin.jvm.functions.Function1

object EmptyRealmAction : Function1<Realm, Unit> {
    override fun invoke(it: Realm) {}
}
