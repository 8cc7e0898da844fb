package logging

import timber.log.Timber

/**
 * The app's logger: each level goes to Timber, which prints where a tree is planted (AppConfig
 * plants the debug tree in debug mode).
 */
object ErrorLogger {
    fun log(msg: String) = Timber.d(msg)

    fun debug(msg: String) = Timber.d(msg)

    fun info(msg: String) = Timber.i(msg)

    fun i(msg: String) = Timber.i(msg)

    fun error(msg: String) = Timber.e(msg)

    fun error(throwable: Throwable) = Timber.e(throwable)
}
