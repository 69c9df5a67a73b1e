/*
 * A function-reference object that builds PermitSegment nodes. invoke converts the id to a long
 * and links the new segment to the previous one, or to null, passing 0 as the third value. The
 * shared INSTANCE records the referenced function's owner, name and signature, with arity 2.
 */
package app.util2

import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentFactory(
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
        val INSTANCE = SegmentFactory(
            2,
            SegmentSupport::class.java,
            "createSegment",
            "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;",
            1
        )
    }
}
