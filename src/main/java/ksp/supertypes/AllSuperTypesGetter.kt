/*
 * Wraps KSP's getAllSuperTypes as a function object so it can be passed to flatMap, as
 * DeclarationSuperTypes does for type-parameter bounds.
 */
package ksp.supertypes

import com.google.devtools.ksp.getAllSuperTypes
import com.google.devtools.ksp.symbol.KSClassDeclaration
import com.google.devtools.ksp.symbol.KSType

/**
 * Gets all supertypes of a class.
 */
object AllSuperTypesGetter : (KSClassDeclaration) -> Sequence<KSType> {
    override fun invoke(classDeclaration: KSClassDeclaration): Sequence<KSType> =
        classDeclaration.getAllSuperTypes()
}
