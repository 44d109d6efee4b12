/*
 * Maps every TypeMirror to the same KotlinPoet template "%T::class".
 */
package com.squareup.kotlinpoet

import javax.lang.model.type.TypeMirror

object e_2 : (TypeMirror) -> String {
  override fun invoke(mirror: TypeMirror): String = "%T::class"
}
