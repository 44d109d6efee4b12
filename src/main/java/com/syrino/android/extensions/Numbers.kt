/*
 * Compares floats and doubles within a fixed absolute tolerance; the zero checks reuse it against
 * zero.
 */
package com.syrino.android.extensions

import kotlin.math.abs

/**
 * These bounds are absolute, so large magnitudes need a near-exact match.
 */
private const val FLOAT_EPSILON = 1e-6f
private const val DOUBLE_EPSILON = 1e-9

fun Float.isApproxEqual(other: Float): Boolean = abs(this - other) < FLOAT_EPSILON

fun Double.isApproxEqual(other: Double): Boolean = abs(this - other) < DOUBLE_EPSILON

fun Float.isApproxZero(): Boolean = isApproxEqual(0f)

fun Double.isApproxZero(): Boolean = isApproxEqual(0.0)
