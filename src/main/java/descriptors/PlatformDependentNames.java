/*
 * Holds the fully qualified name kotlin.internal.PlatformDependent as one shared constant, which
 * the static getter returns unchanged.
 */
package descriptors;

import names.FqName;

public abstract class PlatformDependentNames {

    public static final FqName PLATFORM_DEPENDENT = new FqName("kotlin.internal.PlatformDependent");


    public static final FqName getPlatformDependent() {
        return PLATFORM_DEPENDENT;
    }
}
