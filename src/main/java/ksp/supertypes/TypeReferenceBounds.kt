package ksp.supertypes

import com.google.devtools.ksp.findActualType
import com.google.devtools.ksp.getTypesUpperBound
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSTypeAlias
import com.google.devtools.ksp.symbol.KSTypeParameter
import com.google.devtools.ksp.symbol.KSTypeReference

/**
 * Gets the top-level class declarations a type reference resolves to, for classes, type aliases and type
 * parameters. Does not recurse into type arguments.
 */
object TypeReferenceBounds : (KSTypeReference) -> Sequence<KSClassDeclaration> {
    /**
     * Resolves the reference first, so aliases are followed to their actual class and type
     * parameters yield their upper bounds; other declaration kinds throw.
     */
    override fun invoke(reference: KSTypeReference) = when (val declaration = reference.resolve().declaration) {
        is KSClassDeclaration -> sequenceOf(declaration)
        is KSTypeAlias -> sequenceOf(declaration.findActualType())
        is KSTypeParameter -> declaration.getTypesUpperBound()
        else ->
            throw IllegalStateException(
                "unhandled type parameter bound, please file a bug at https://github.com/google/ksp/issues/new",
            )
    }
}
