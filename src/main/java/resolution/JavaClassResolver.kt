/*
 * Resolves a Java class to a descriptor. It uses the cache for named classes whose L() is SOURCE,
 * otherwise resolves through its recursively resolved outer class, otherwise uses the first
 * fragment for its package.
 */
package resolution

class JavaClassResolver(
    val packageFragmentProvider: qk.f_2,
    private val javaResolverCache: ok.g_2
) {
    fun resolveClass(javaClass: uk.g_2): ek.e_2? {
        val fqName = javaClass.e()
        if (fqName != null && javaClass.L() == uk.d0_2.SOURCE) {
            return javaResolverCache.e(fqName)
        }
        // Nested classes are looked up in the inner scope of their resolved outer class
        javaClass.g()?.let { outer ->
            val outerDescriptor = resolveClass(outer)
            // Once an outer class exists, this result is final, null included, with no fallback to
            // the package lookup.
            return outerDescriptor?.R()
                ?.e(javaClass.name, mk.d_2.FROM_JAVA_LOADER)
                    as? ek.e_2
        }
        val packageName = fqName?.e() ?: return null
        val packageFragment = packageFragmentProvider.b(packageName)
            .firstOrNull() as rk.h_2?
        return packageFragment?.M0(javaClass)
    }
}
