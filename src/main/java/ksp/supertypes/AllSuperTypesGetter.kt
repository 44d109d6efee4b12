package ksp.supertypes

import com.google.devtools.ksp.getAllSuperTypes
import com.google.devtools.ksp.symbol.KSClassDeclaration

/**
 * Gets all supertypes of a class.
 */
object AllSuperTypesGetter : (KSClassDeclaration) -> Sequence<KSClassDeclaration> {
    /**
     * Named object so it can be passed to flatMap as a function value; returns every supertype,
     * not only direct ones.
     */
    override fun invoke(classDeclaration: KSClassDeclaration): Sequence<KSClassDeclaration> =
        classDeclaration.getAllSuperTypes()
}
