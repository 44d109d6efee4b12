/*
 * Builds a CoroutineScope suspend lambda that calls the strategy's fetchMore only when the lambda
 * is launched.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.data.contracts.PageLoadStrategy
import kotlinx.coroutines.CoroutineScope

fun fetchMore(strategy: PageLoadStrategy): suspend CoroutineScope.() -> Unit = { strategy.fetchMore() }
