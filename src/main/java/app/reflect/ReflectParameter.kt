/*
 * Adapts a parameter found through Java reflection to ReflectValueParameter, keeping its type,
 * annotations, optional name and vararg flag as given. Annotation lookups run findAnnotation and
 * annotationsOf over the stored array.
 */
package app.reflect

import naming.FqName
import naming.Name
import structure.ReflectValueParameter
import java.lang.annotation.Annotation

class ReflectParameter(
    override val type: JavaType,
    private val reflectAnnotations: Array<Annotation>,
    private val reflectName: String?,
    private val isVararg: Boolean
) : ReflectElement(), ReflectValueParameter {

    /**
     * A null reflected name gives a null name.
     */
    override val name: Name?
        get() = reflectName?.let { Name.identifier(it) }

    /**
     * This is false for every parameter.
     */
    override fun declaresDefaultValue(): Boolean {
        return false
    }

    override fun isVariadic(): Boolean {
        return isVararg
    }

    override fun toString(): String {
        return "${ReflectParameter::class.java.name}: " +
                "${if (isVariadic()) "vararg " else ""}$name: $type"
    }

    override fun getAnnotation(fqName: FqName): AnnotationRef? {
        return findAnnotation(reflectAnnotations, fqName)
    }

    override fun getAnnotations(): List<AnnotationRef> {
        return annotationsOf(reflectAnnotations)
    }
}
