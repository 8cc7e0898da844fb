/*
 * Base for coroutines that always report the empty coroutine context. The constructor rejects any
 * non-null continuation whose context is a different object.
 */
package coroutines;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public abstract class RestrictedCoroutine extends ContinuationBase {
    public RestrictedCoroutine(Continuation<Object> uCont) {
        super(uCont);
        // A null continuation skips this check. The context is compared by identity with the
        // singleton, not by equals.
        if (uCont != null && uCont.getContext() != EmptyCoroutineContext.INSTANCE)
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext");
    }

    @Override
    public CoroutineContext getContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
