/*
 * Defines the fixed palette: each hue has a dark 40 shade for the light scheme and a pale 80 shade
 * for the dark scheme.
 */
package ir.talsarex.core.designsystem.theme

import androidx.compose.ui.graphics.Color

val Green40 = Color(0xFF1B6B3A)
val Green80 = Color(0xFF8FD6A9)
val Sand40 = Color(0xFF6F5B2E)
val Sand80 = Color(0xFFD8C48F)
val Brick40 = Color(0xFF8C3B32)
val Brick80 = Color(0xFFF2B8AE)

val Ink10 = Color(0xFF12140F)
val Ink90 = Color(0xFFE3E4DA)

val Surface10 = Color(0xFF12140F)
val Surface99 = Color(0xFFFBFBF4)
