package common

import app.util.launchSafe
import kotlinx.coroutines.CoroutineScope

/** Starts a coroutine in scope whose failure goes to onError (see app.util.launchSafe). */
object CoroutineHelper {
    fun launch(
        scope: CoroutineScope,
        onError: ((Throwable) -> Unit)? = null,
        block: suspend CoroutineScope.() -> Unit
    ) = scope.launchSafe(onError = onError, block = block)
}
