package descriptors.visibility

import descriptors.DescriptorVisibilities
import descriptors.DescriptorVisibility

object PackageVisibility :
    DescriptorVisibility("package", false) {
    override fun normalize(): DescriptorVisibility = DescriptorVisibilities.PROTECTED

    /**
     * Returns 0 only for this same object, 1 for visibilities that isPrivate accepts, and -1 for
     * all others, UNKNOWN included.
     */
    override fun compareVisibility(visibility: DescriptorVisibility): Int? =
        when {
            this === visibility -> 0
            DescriptorVisibilities.isPrivate(visibility) -> 1
            else -> -1
        }

    override val displayName: String
        get() = "public/*package*/"
}
