/*
 * Wraps KSP's isConstructor check as a predicate object for filtering function declarations.
 */
package ksp.supertypes

import com.google.devtools.ksp.isConstructor
import com.google.devtools.ksp.symbol.KSFunctionDeclaration

/**
 * Matches constructor functions.
 */
object IsConstructorFilter : (KSFunctionDeclaration) -> Boolean {
    override fun invoke(declaration: KSFunctionDeclaration) = declaration.isConstructor()
}
