/*
 * Supplies ExecutorDispatcher instances for a component container: create picks a qualifier from
 * the type given at construction, fetches the Executor registered under that qualifier together
 * with Executor::class.java, and wraps it. The companion holds one shared factory per type code
 * from 0 to 4. Types 0, 4 and any other unlisted code all resolve to the UI-qualified executor.
 */
package app.ui2

import app.component.ComponentFactory
import app.component.Qualified
import app.coroutines.ExecutorDispatcher
import app.focus.AddFocusBinding
import app.qualifier.BackgroundQualifier
import app.qualifier.BlockingQualifier
import app.qualifier.LightweightQualifier
import app.qualifier.UiQualifier
import java.util.concurrent.Executor

/**
 * 按类型从容器中取出带限定的 Executor，并包装为 [ExecutorDispatcher]。
 */
class ExecutorFactory(private val type: Int) : ComponentFactory {

    override fun create(container: AddFocusBinding): Any {
        // Each call asks the container again and builds a new dispatcher. The cast throws if the
        // container returns null or an object that is not an Executor.
        return when (type) {
            0 -> {
                ExecutorDispatcher(
                    container.get(
                        Qualified(UiQualifier::class.java, Executor::class.java)
                    ) as Executor
                )
            }
            1 -> {
                ExecutorDispatcher(
                    container.get(
                        Qualified(BlockingQualifier::class.java, Executor::class.java)
                    ) as Executor
                )
            }
            2 -> {
                ExecutorDispatcher(
                    container.get(
                        Qualified(LightweightQualifier::class.java, Executor::class.java)
                    ) as Executor
                )
            }
            3 -> {
                ExecutorDispatcher(
                    container.get(
                        Qualified(BackgroundQualifier::class.java, Executor::class.java)
                    ) as Executor
                )
            }
            else -> {
                // Any code outside 0 to 3, including the 4 used by fallbackExecutor, takes the
                // same UI qualifier as code 0.
                ExecutorDispatcher(
                    container.get(
                        Qualified(UiQualifier::class.java, Executor::class.java)
                    ) as Executor
                )
            }
        }
    }

    public companion object {

        /**
         * The type code passed to each shared factory selects the matching branch in create.
         */
        @JvmField
        public val defaultExecutor: ExecutorFactory = ExecutorFactory(0)
        @JvmField
        public val blockingExecutor: ExecutorFactory = ExecutorFactory(1)
        @JvmField
        public val lightweightExecutor: ExecutorFactory = ExecutorFactory(2)
        @JvmField
        public val backgroundExecutor: ExecutorFactory = ExecutorFactory(3)
        @JvmField
        public val fallbackExecutor: ExecutorFactory = ExecutorFactory(4)
    }
}
