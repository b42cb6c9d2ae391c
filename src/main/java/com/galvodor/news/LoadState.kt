/*
 * Models a load's progress; the states typed Nothing fit any LoadState<T> through the covariant
 * out T.
 */
package com.galvodor.news

sealed interface LoadState<out T> {
    data object NotStarted : LoadState<Nothing>
    data object Loading : LoadState<Nothing>
    data class Success<T>(val data: T) : LoadState<T>
    data class Error(val message: String) : LoadState<Nothing>
}
