package descriptors.visibility

import descriptors.DescriptorVisibilities
import descriptors.DescriptorVisibility

object ProtectedAndPackageVisibility :
    DescriptorVisibility("protected_and_package", true) {
    override fun normalize(): DescriptorVisibility = DescriptorVisibilities.PROTECTED

    override fun compareVisibility(visibility: DescriptorVisibility): Int? =
        when {
            // Unlike PackageVisibility, this compares with == and returns null for UNKNOWN, which
            // makes the two visibilities not comparable.
            this == visibility -> 0
            visibility === DescriptorVisibilities.UNKNOWN -> null
            DescriptorVisibilities.isPrivate(visibility) -> 1
            else -> -1
        }

    override val displayName: String
        get() = "protected/*protected and package*/"
}
