/*
 * A cancellation exception that carries its job. Two instances are equal when message, job and
 * cause all match, and no stack trace is recorded.
 */
package unnamed

import java.util.concurrent.CancellationException

class JobCancellationException(
    message: String?,
    cause: Throwable?,
    job: JobSupport,
) : CancellationException(message) {
    /**
     * Transient keeps the job out of Java serialization.
     */
    @JvmField
    @Transient
    val job: JobState = job

    init {
        cause?.let { initCause(it) }
    }

    override fun equals(other: Any?): Boolean =
        other === this ||
            other is JobCancellationException &&
            other.message == this.message &&
            other.job == this.job &&
            other.cause == this.cause

    /**
     * Sets an empty trace instead of capturing frames, so each instance is cheap to create.
     */
    override fun fillInStackTrace(): Throwable {
        stackTrace = emptyArray()
        return this
    }

    override fun hashCode(): Int =
        (((message!!.hashCode() * 31) + job.hashCode()) * 31) + (cause?.hashCode() ?: 0)

    override fun toString(): String = "${super.toString()}; job=$job"
}
