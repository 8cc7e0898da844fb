/*
 * Settings contract for a descriptor renderer. It has getters for debug mode, excluded annotation
 * classes and whether annotations are rendered, setters for the remaining options, and a flags
 * object. The nested helpers read the override and inherited bits through getFlags, so they depend
 * on the implementation returning a non-null flags object.
 */
package renderer;

import java.util.Set;

public interface DescriptorRendererOptions {

    boolean isDebugMode();

    /**
     * The raw Set has no declared element type. Callers get no compile-time check on what they
     * read from or store in it.
     */
    Set getExcludedAnnotationClasses();

    boolean isAnnotationsRendered();

    void setExcludedAnnotationClasses(Set excludedAnnotationClasses);

    void setAnnotationFilter(AnnotationFilter annotationFilter);

    void setModifiersRendered(boolean modifiersRendered);

    OptionalFlags getFlags();

    void setExcludedClassifierNames(Set excludedClassifierNames);

    void setClassifierNamePolicy(ClassifierNamePolicy classifierNamePolicy);

    void setOverridesRendered(boolean overridesRendered);

    void setUnitRendered(boolean unitRendered);

    void setParameterNameRenderingPolicy(ParameterNameRenderingPolicy parameterNameRenderingPolicy);

    void setReceiverRendered(boolean receiverRendered);

    void setWithoutTypeArguments(boolean withoutTypeArguments);

    void setDefaultValuesRendered(boolean defaultValuesRendered);

    void setEscapedNames(boolean escapedNames);

    /**
     * This class is abstract and holds only static methods, so callers use it without creating an
     * instance.
     */
    public abstract static class FlagHelpers {
        public static boolean hasOverrideFlag(DescriptorRendererOptions descriptorRendererOptions) {
            // This returns whatever the flags object reports and stores nothing itself.
            return descriptorRendererOptions.getFlags().isOverride();
        }

        public static boolean hasInheritedFlag(DescriptorRendererOptions descriptorRendererOptions) {
            return descriptorRendererOptions.getFlags().isInherited();
        }

    }
}
