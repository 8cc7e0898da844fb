@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.probeCoroutineCreated
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.unboxState

/**
 * description: 协程专用处理辅助类
 */
object CoroutineHelper {
    /**
     * Runs [block] right away in the current thread under the context of [completion];
     * the result or failure is delivered to [completion].
     */
    @JvmStatic
    fun <R, T> startUndispatched(block: suspend R.() -> T, receiver: R, completion: Continuation<T>) {
        // Debug probes may wrap completion, so every result below goes through actualCompletion
        // and not the raw completion.
        val actualCompletion = probeCoroutineCreated(completion)
        val value = try {
            val context = completion.context
            // Thread-local context elements are installed only while the block runs synchronously,
            // and the finally restores them even when the block throws.
            val oldValue = updateThreadContext(context, null)
            try {
                block.startCoroutineUninterceptedOrReturn(receiver, actualCompletion)
            } finally {
                restoreThreadContext(context, oldValue)
            }
        } catch (e: Throwable) {
            // A throw before the first suspension goes to the completion, not the caller. The
            // return keeps completion from being resumed a second time.
            actualCompletion.resumeWithException(e)
            return
        }
        // COROUTINE_SUSPENDED means the block resumes the completion itself later. Resuming here
        // too would complete it twice.
        if (value !== COROUTINE_SUSPENDED) {
            @Suppress("UNCHECKED_CAST")
            actualCompletion.resume(value as T)
        }
    }

    /**
     * Runs [block] with [scope] as its continuation and completes the scope with the result.
     * Returns [COROUTINE_SUSPENDED] while the block or the scope's children are still running.
     */
    @JvmStatic
    fun <T, R> runWithReceiver(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, scope)
        } catch (e: Throwable) {
            // A synchronous throw becomes an exceptional state, so the scope completes as failed
            // instead of the exception escaping.
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = scope.makeCompletingOnce(result)
        // The scope still has running children. Its final state is delivered later through the
        // scope's continuation.
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) throw state.cause
        return state.unboxState()
    }

    /**
     * Same as [runWithReceiver], but a timeout raised by [scope] itself is not rethrown;
     * the block's own result is returned instead.
     */
    @JvmStatic
    fun <T, R> runWithChannelCheck(scope: ScopeCoroutine<T>, receiver: R, block: suspend R.() -> T): Any? {
        val result: Any? = try {
            block.startCoroutineUninterceptedOrReturn(receiver, scope)
        } catch (e: Throwable) {
            CompletedExceptionally(e)
        }
        if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        val state = scope.makeCompletingOnce(result)
        if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
        if (state is CompletedExceptionally) {
            val cause = state.cause
            // Only a timeout raised by this very scope is swallowed. Timeouts from other
            // coroutines and all other failures propagate.
            if (cause !is TimeoutCancellationException || cause.coroutine !== scope) throw cause
            // With the scope's timeout swallowed, the block's own outcome wins, and its failure is
            // rethrown.
            if (result is CompletedExceptionally) throw result.cause
            return result
        }
        return state.unboxState()
    }
}
