/*
 * Behaves exactly like SegmentFactory. Each call turns a Number id into a long and creates a
 * PermitSegment linked to the given previous segment, or to null, with 0 as the third value.
 * INSTANCE describes the same two-argument function reference.
 */
package app.util2

import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentFactoryRef(
    arity: Int,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int
) : FunctionReferenceImpl(arity, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    override fun invoke(id: Any?, prev: Any?): Any? {
        val longValue = (id as Number).toLong()
        val previous = prev as PermitSegment?
        return PermitSegment(longValue, previous, 0)
    }

    companion object {
        @JvmField
        val INSTANCE = SegmentFactoryRef(
            2,
            SegmentSupport::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
