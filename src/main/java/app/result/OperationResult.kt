package app.result

/**
 * The outcome of a gateway's write (insert, update, delete): OperationSuccess with what it gave
 * back, or ErrorState with the message to show.
 */
abstract class OperationResult<out T>

/**
 * A write that succeeded, with what it gave back (the new row id, or Unit).
 */
data class OperationSuccess<out T>(val data: T) : OperationResult<T>()
