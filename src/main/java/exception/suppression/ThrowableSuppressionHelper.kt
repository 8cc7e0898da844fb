/*
 * Looks up Throwable's suppression methods by reflection once, when SuppressionMethods is first
 * accessed, and calls addSuppressed through that lookup. createStrategy is an overridable factory
 * that by default returns DefaultSuppressionStrategy.
 */
package exception.suppression

import strategy.DefaultSuppressionStrategy
import strategy.SuppressionStrategy
import java.lang.reflect.Method

abstract class ThrowableSuppressionHelper {
    object SuppressionMethods {
        private val methods = Throwable::class.java.methods
        /**
         * Takes the first public method named addSuppressed whose last parameter type is
         * Throwable, or null if there is none.
         */
        val addSuppressedMethod: Method? =
            methods.find {
                it.name == "addSuppressed" &&
                    it.parameterTypes.last() == Throwable::class.java
            }
        @Suppress("unused")
        val getSuppressedMethod: Method? = methods.find { it.name == "getSuppressed" }
    }

    open fun createStrategy(): SuppressionStrategy {
        return DefaultSuppressionStrategy()
    }

    open fun addSuppressedSafely(cause: Throwable, exception: Throwable) {
        // When the method was not found this does nothing; exceptions raised by invoke propagate
        // to the caller.
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }
}
