package app.tasks

import java.util.concurrent.Executor

/**
 * Runs the task's completion listener on the thread that completes the task.
 */
internal object DirectExecutor : Executor {
    override fun execute(command: Runnable) {
        command.run()
    }
}
