/*
 * Looks up one of four qualified Executor bindings in the component container and wraps it with
 * ExecutorDispatchers.from. The type code chooses which binding create asks for, and the companion
 * keeps one shared factory for each code.
 */
package app.extras

import annotations.Background
import annotations.Blocking
import annotations.Lightweight
import annotations.UiThread

import components.ComponentContainer
import components.ComponentFactory
import components.Qualified

import java.util.concurrent.Executor

import coroutines.ExecutorDispatchers

class ExecutorProvider(@JvmField val type: Int) : ComponentFactory {
    override fun create(container: ComponentContainer): Any {
        // Codes 0, 1 and 2 select Lightweight, Background and Blocking, and any other value, 3
        // included, falls through to the UiThread executor.
        return when (this.type) {
            0 -> ExecutorDispatchers.from(container.get(Qualified(Lightweight::class.java, Executor::class.java)) as Executor)
            1 -> ExecutorDispatchers.from(container.get(Qualified(Background::class.java, Executor::class.java)) as Executor)
            2 -> ExecutorDispatchers.from(container.get(Qualified(Blocking::class.java, Executor::class.java)) as Executor)
            else -> ExecutorDispatchers.from(container.get(Qualified(UiThread::class.java, Executor::class.java)) as Executor)
        }
    }

    companion object {
        @JvmField val lightweightExecutor = ExecutorProvider(0)
        @JvmField val blockingExecutor = ExecutorProvider(2)
        @JvmField val backgroundExecutor = ExecutorProvider(1)
        @JvmField val uiExecutor = ExecutorProvider(3)
    }
}
