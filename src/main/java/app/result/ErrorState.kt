package app.result

/**
 * Represents error state of operation.
 */
data class ErrorState(val errorMessage: String) : OperationResult<Nothing>() {
    /**
     * Prints under the name "Error", e.g. Error(errorMessage=timeout).
     */
    override fun toString(): String = "Error(errorMessage=$errorMessage)"
}
