/*
 * Singleton that holds a fixed set of two annotation names, kotlin.internal.NoInfer and
 * kotlin.internal.Exact. Both the instance and the set are built once in the static initializer.
 */
package renderer;

import kotlin.collections.SetsKt;

import names.FqName;

import java.util.Set;

public final class ExcludedAnnotations {
    public static final ExcludedAnnotations INSTANCE;
    public static final Set EXCLUDED_TYPE_ANNOTATIONS;

    public final Set getExcludedTypeAnnotations() {
        return EXCLUDED_TYPE_ANNOTATIONS;
    }

    static {
        ExcludedAnnotations instance = new ExcludedAnnotations();
        INSTANCE = instance;
        // The cast to Object[] passes the array as the varargs parameter itself, so the set gets
        // the two names rather than one array element.
        EXCLUDED_TYPE_ANNOTATIONS = SetsKt.setOf(
                (Object[])(new FqName[]{new FqName("kotlin.internal.NoInfer"), new FqName("kotlin.internal.Exact")}));

    }
}
