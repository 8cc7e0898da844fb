/*
 * Contract for looking up a class by its id, listing a package's members, and asking whether a
 * named declaration in a package is annotated.
 */
package descriptors;

import declarations.ClassDescriptor;

import names.ClassId;
import names.FqName;
import names.Name;

import java.util.Collection;

public interface DeclarationResolver {
    ClassDescriptor resolveClass(ClassId classId);

    Collection getPackageMembers(FqName packageFQN);

    boolean isAnnotated(FqName packageFqName, Name name);
}
