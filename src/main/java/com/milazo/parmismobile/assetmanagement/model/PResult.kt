/*
 * Holds an outcome as either a typed success value or an error message with no data.
 */
package com.milazo.parmismobile.assetmanagement.model

sealed class PResult<out T> {
    data class Success<out T>(val data: T) : PResult<T>()
    data class Error(val errorMessage: String) : PResult<Nothing>()

}
