package app.undelivered

import kotlinx.coroutines.handleCoroutineException
import kotlin.coroutines.CoroutineContext

/**
 * Creates onCancellation handler that calls [callUndeliveredElement].
 */
internal fun <E> onCancellationHandler(
    onUndeliveredElement: (E) -> Unit,
    element: E,
    context: CoroutineContext
): (Throwable) -> Unit = { callUndeliveredElement(onUndeliveredElement, element, context) }

/**
 * Calls [callUndeliveredElementCatchingException] in a safe way -- never throws an exception, but
 * passes any exception thrown by the undelivered element handler to the exception handling of [context]
 *
 * @suppress
 */
internal fun <E> callUndeliveredElement(
    undeliveredElement: (E) -> Unit,
    element: E,
    context: CoroutineContext
) {
    // Any failure is caught before reporting, so this function never throws; a handler failure
    // goes to the exception handling of the context instead.
    val undeliveredElementException = callUndeliveredElementCatchingException(undeliveredElement, element)
    if (undeliveredElementException != null) {
        @OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
        handleCoroutineException(context, undeliveredElementException)
    }
}

/**
 * Calls [undeliveredElement] for an [element] and returns an [UndeliveredElementException] if the call failed.
 * If [undeliveredElementException] is not null and its cause is not the thrown exception,
 * the thrown exception is added to it as suppressed.
 * Otherwise, if the handler throws an exception, a new [UndeliveredElementException] is created
 * @suppress
 */
internal fun <E> callUndeliveredElementCatchingException(
    undeliveredElement: (E) -> Unit,
    element: E,
    undeliveredElementException: UndeliveredElementException? = null
): UndeliveredElementException? =
    try {
        undeliveredElement(element)
        undeliveredElementException                      // return original exception (may be null)
    } catch (ex: Throwable) {
        // When the handler rethrows the very exception already wrapped as cause, a new wrapper is
        // created rather than adding that exception as suppressed on its own wrapper.
        if (undeliveredElementException != null && undeliveredElementException.cause !== ex) {
            undeliveredElementException.apply { addSuppressed(ex) }
        } else {
            UndeliveredElementException("Exception in undelivered element handler for $element", ex)
        }
    }

/** A failure of an undelivered element handler, reported through the context's exception handling. */
internal class UndeliveredElementException(message: String, cause: Throwable) : RuntimeException(message, cause)
