package idregistry

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlin.reflect.KClass

/**
 * A thread-safe registry that assigns an integer id to each type.
 */
internal abstract class TypeIdRegistry {
  private val idPerType = ConcurrentHashMap<String, Int>()
  private val idCounter = AtomicInteger()

  fun keyFor(kClass: KClass<*>): TypeKey {
    return TypeKey(kClass, idFor(kClass))
  }

  fun idFor(kClass: KClass<*>): Int {
    // Ids are keyed by qualified name, so two KClass objects with the same name share one id;
    // classes without a qualified name (anonymous or local) throw here.
    return computeIfAbsent(idPerType, kClass.qualifiedName!!) { idCounter.getAndIncrement() }
  }

  fun allIds(): Collection<Int> {
    // A live view of the map's values, so ids registered later also appear in it.
    return idPerType.values
  }

  /**
   * Returns the id stored under [key] in [map], storing the one produced by [compute] if none is present.
   */
  abstract fun computeIfAbsent(map: ConcurrentHashMap<String, Int>, key: String, compute: (String) -> Int): Int

}
