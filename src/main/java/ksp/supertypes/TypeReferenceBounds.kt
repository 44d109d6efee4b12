package ksp.supertypes

import com.google.devtools.ksp.findActualType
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
    override fun invoke(reference: KSTypeReference): Sequence<KSClassDeclaration> = when (val declaration = reference.resolve().declaration) {
        is KSClassDeclaration -> sequenceOf(declaration)
        is KSTypeAlias -> sequenceOf(declaration.findActualType())
        is KSTypeParameter -> declaration.bounds.flatMap(TypeReferenceBounds)
        else ->
            throw IllegalStateException(
                "unhandled type parameter bound, please file a bug at https://github.com/google/ksp/issues/new",
            )
    }
}
