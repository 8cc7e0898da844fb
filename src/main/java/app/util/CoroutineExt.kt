/*
 * Launches coroutines whose failures go through handleError: launchSafe attaches a handler that
 * logs the exception and hands it to onError, and without onError it rethrows anything that is not
 * an AppException.
 */
package app.util

import app.core.error.AppException
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 统一异常处理：有回调时交给回调处理，否则非 AppException 的异常会被重新抛出
 */
fun handleError(throwable: Throwable, onError: ((Throwable) -> Unit)?) {
    Timber.e(throwable)
    // invoke returns Unit, never null, so the run block executes only when onError itself is null.
    onError?.invoke(throwable) ?: run {
        if (throwable !is AppException) throw throwable
    }
}

/**
 * 启动协程；上下文中没有 CoroutineExceptionHandler 时自动添加一个，异常交给 handleError 处理
 */
fun CoroutineScope.launchSafe(
    context: CoroutineContext = EmptyCoroutineContext,
    onError: ((Throwable) -> Unit)? = null,
    block: suspend CoroutineScope.() -> Unit
) =
    launch(
        context + if (context[CoroutineExceptionHandler] == null) object :
            AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {
            // This handler is added only when the caller's context has none; a caller-supplied
            // handler takes over, and onError is then never called.
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                handleError(exception, onError)
            }
        } else EmptyCoroutineContext,
        block = block
    )
