/*
 * Lets a coroutine wait for a Play services Task without blocking a thread. A task that is already
 * complete resolves at once: its exception is rethrown, a cancelled task becomes
 * CancellationException, and otherwise its result is returned. A task that isn't done suspends the
 * coroutine until a completion listener, run directly on the completing thread, resumes, cancels
 * or fails it in the same way.
 */
package app.tasks

import com.google.android.gms.tasks.CancellationTokenSource
import com.google.android.gms.tasks.Task
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Chờ [Task] kết thúc mà không block thread; hủy task thì hủy coroutine.
 */
suspend fun <T> Task<T>.await(): T {
    return awaitTask(this, null)
}

private suspend fun <T> awaitTask(
    task: Task<T>,
    cancellationTokenSource: CancellationTokenSource?
): T {
    return if (task.isComplete) {
        val e = task.exception
        if (e == null) {
            @Suppress("UNCHECKED_CAST")
            if (task.isCanceled) throw CancellationException("Task $task was cancelled normally.")
            else task.result as T
        } else {
            throw e
        }
    } else {
        suspendCancellableCoroutine { cont ->
            task.addOnCompleteListener(taskExecutor) {
                val e = task.exception
                if (e == null) {
                    @Suppress("UNCHECKED_CAST")
                    if (task.isCanceled) cont.cancel() else cont.resume(task.result)
                } else {
                    cont.resumeWithException(e)
                }
            }
            // The public await passes no token source, so cancelling the waiting coroutine leaves
            // the task itself running.
            if (cancellationTokenSource != null) {
                cont.invokeOnCancellation { cancellationTokenSource.cancel() }
            }
        }
    }
}

/** Runs a completion listener on the thread that completes the task. */
private val taskExecutor = java.util.concurrent.Executor { it.run() }
