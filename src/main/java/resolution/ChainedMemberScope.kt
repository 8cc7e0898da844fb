/*
 * Merges several ScopeContributor instances into one by asking each in list order and joining what
 * they give. The get methods build a new list from each contributor's returned list. The collect
 * methods hand the caller's result collection through, so each contributor appends to it directly.
 */
package resolution

class ChainedMemberScope(private val inner: List<ScopeContributor>) :
    ScopeContributor {
    override fun getConstructors(
        resolverContext: qk.g_2,
        thisDescriptor: ek.e_2
    ): List<Any?> {
        // Results keep contributor order, and duplicates across contributors are kept.
        val result = mutableListOf<Any?>()
        // With an empty inner list, the get methods return an empty list and the collect methods
        // leave the result unchanged.
        inner.forEach {
            result.addAll(it.getConstructors(resolverContext,thisDescriptor))
        }
        return result
    }

    override fun collectFunctions(
        resolverContext: qk.g_2,
        thisDescriptor: ek.e_2,
        name: dl.f_2,
        result: MutableList<Any?>
    ) {
        // There is no dedup and no early exit: every contributor receives the same result,
        // including what earlier ones added, so a contributor that reads it depends on list order.
        inner.forEach {
            it.collectFunctions(resolverContext, thisDescriptor, name, result)
        }
    }

    override fun getNestedClassifiers(
        resolverContext: qk.g_2,
        thisDescriptor: ek.e_2
    ): List<Any?> {
        val result = mutableListOf<Any?>()
        inner.forEach {
            result.addAll(it.getNestedClassifiers(resolverContext, thisDescriptor))
        }
        return result
    }

    override fun collectProperties(
        resolverContext: qk.g_2,
        thisDescriptor: ek.e_2,
        name: dl.f_2,
        result: MutableCollection<Any?>
    ) {
        inner.forEach {
            it.collectProperties(resolverContext, thisDescriptor, name, result)
        }
    }

    override fun getPropertyNames(
        resolverContext: qk.g_2,
        thisDescriptor: ek.e_2
    ): List<Any?> {
        val result = mutableListOf<Any?>()
        inner.forEach {
            result.addAll(it.getPropertyNames(resolverContext, thisDescriptor))
        }
        return result
    }

    override fun collectNestedClassifierNames(
        resolverContext: qk.g_2,
        thisDescriptor: ek.e_2,
        result: MutableList<Any?>
    ) {
        inner.forEach {
            it.collectNestedClassifierNames(resolverContext,thisDescriptor,result)
        }
    }

    override fun collectSyntheticFunctions(
        resolverContext: qk.g_2,
        thisDescriptor: ek.e_2,
        name: dl.f_2,
        result: MutableCollection<Any?>
    ) {
        inner.forEach {
            it.collectSyntheticFunctions(resolverContext, thisDescriptor, name, result)
        }
    }
}
