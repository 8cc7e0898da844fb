/*
 * Base exception whose message is passed straight to Exception.
 */
package app.core.error

open class AppException(errorMessage: String) : Exception(errorMessage)
