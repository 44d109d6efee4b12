/*
 * Returns every supertype of a class, of a type alias's underlying class, or of the classes
 * bounding a type parameter. Any other declaration kind throws IllegalStateException.
 */
package ksp.supertypes

import com.google.devtools.ksp.findActualType
import com.google.devtools.ksp.getAllSuperTypes
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSDeclaration
import com.google.devtools.ksp.symbol.KSType
import com.google.devtools.ksp.symbol.KSTypeAlias
import com.google.devtools.ksp.symbol.KSTypeParameter

/**
 * Gets all supertypes of a declaration. Delegates to [AllSuperTypesGetter] for the upper bounds of type parameters.
 */
object DeclarationSuperTypes : (KSDeclaration) -> Sequence<KSType> {
    /**
     * For a type parameter such as T : Comparable<T>, each bound resolves through
     * TypeReferenceBounds to class declarations, and their supertypes are chained into one lazy
     * sequence.
     */
    override fun invoke(declaration: KSDeclaration): Sequence<KSType> = when (declaration) {
        is KSClassDeclaration -> declaration.getAllSuperTypes()
        is KSTypeAlias -> declaration.findActualType().getAllSuperTypes()
        is KSTypeParameter -> declaration.bounds.flatMap(TypeReferenceBounds).flatMap(AllSuperTypesGetter)
        else ->
            throw IllegalStateException(
                "unhandled super type kind, please file a bug at https://github.com/google/ksp/issues/new",
            )
    }
}
