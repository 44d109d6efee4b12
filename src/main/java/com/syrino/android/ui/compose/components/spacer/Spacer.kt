/*
 * Wraps Compose's Spacer in one fixed-size function per step of the theme's spacing scale, so a
 * layout picks a gap by name instead of a raw dp value. Each function applies its size after the
 * caller's modifier, so a width or height the caller already set comes first and takes precedence
 * over the theme step.
 */
package com.syrino.android.ui.compose.components.spacer

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

// Fixed gaps on the theme's spacing scale: HorizontalSpacerNNN is spacingNNN wide inside a row,
// VerticalSpacerNNN that tall inside a column.

@Composable
fun HorizontalSpacer025(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing025))

/**
 * Only the width is set, so inside a Row this gap adds no height of its own and doesn't make the
 * row taller.
 */
@Composable
fun HorizontalSpacer050(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing050))

@Composable
fun HorizontalSpacer100(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing100))

@Composable
fun HorizontalSpacer150(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing150))

@Composable
fun HorizontalSpacer200(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing200))

@Composable
fun HorizontalSpacer300(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing300))

@Composable
fun HorizontalSpacer400(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing400))

@Composable
fun HorizontalSpacer500(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing500))

@Composable
fun HorizontalSpacer800(modifier: Modifier = Modifier) = Spacer(modifier.width(MNTheme.spaces.spacing800))

/**
 * The vertical functions mirror the horizontal ones step for step but set only the height, so
 * inside a Column they add no width.
 */
@Composable
fun VerticalSpacer025(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing025))

@Composable
fun VerticalSpacer050(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing050))

@Composable
fun VerticalSpacer100(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing100))

@Composable
fun VerticalSpacer150(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing150))

@Composable
fun VerticalSpacer200(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing200))

@Composable
fun VerticalSpacer300(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing300))

@Composable
fun VerticalSpacer400(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing400))

@Composable
fun VerticalSpacer500(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing500))

/**
 * spacing800 is the largest step given a function here; a gap between 500 and 800 needs a plain
 * Spacer sized with the theme value.
 */
@Composable
fun VerticalSpacer800(modifier: Modifier = Modifier) = Spacer(modifier.height(MNTheme.spaces.spacing800))
