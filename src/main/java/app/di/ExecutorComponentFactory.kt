/*
 * Supplies an Executor component: each instance maps its kind to one qualifier annotation, fetches
 * the Executor bound under it from the container and wraps it in W_2.
 */
package app.di

import N3.Qualified
import N3.e_2
import s1.b_2
import u6.W_2
import java.util.concurrent.Executor

class ExecutorComponentFactory(
    private val kind: Int
) : e_2 {

    override fun e(container: b_2): Any {
        // each kind wraps the executor registered under its own qualifier
        val qualifier: Class<out Annotation> =
            when (kind) {
                0 -> M3.a_2::class.java
                1 -> M3.c_2::class.java
                2 -> M3.b_2::class.java
                else -> M3.d_2::class.java
            }
        return W_2(
            container.h(Qualified(qualifier, Executor::class.java)) as Executor
        )
    }

    companion object {
        @JvmField
        val uiFactory = ExecutorComponentFactory(0)

        @JvmField
        val backgroundFactory = ExecutorComponentFactory(1)

        @JvmField
        val lightweightFactory = ExecutorComponentFactory(2)

        @JvmField
        val blockingFactory = ExecutorComponentFactory(3)
    }
}
