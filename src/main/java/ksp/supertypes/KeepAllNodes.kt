/*
 * A node filter that accepts every node, ignoring both arguments.
 */
package ksp.supertypes

import com.google.devtools.ksp.symbol.KSNode

/**
 * Keeps all nodes.
 */
object KeepAllNodes : (KSNode?, KSNode) -> Boolean {
    override fun invoke(node: KSNode?, where: KSNode) = true
}
