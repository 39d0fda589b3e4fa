/*
 * Wraps app content in Material 3 theming, picking the light or dark color scheme from the system
 * setting unless the caller overrides it, and always laying out right-to-left.
 */
package ir.talsarex.core.designsystem.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection

/**
 * Only five roles are set here; every other role keeps the Material 3 default light value.
 */
private val LightColors = lightColorScheme(
    primary = Green40,
    secondary = Sand40,
    surface = Surface99,
    onSurface = Ink10,
    error = Brick40,
)

private val DarkColors = darkColorScheme(
    primary = Green80,
    secondary = Sand80,
    surface = Surface10,
    onSurface = Ink90,
    error = Brick80,
)

@Composable
fun TalsaRexTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // Layout direction is forced to RTL whatever the device locale, so every composable inside
    // lays out right-to-left.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Rtl) {
        MaterialTheme(
            colorScheme = if (darkTheme) DarkColors else LightColors,
            typography = appTypography,
            content = content,
        )
    }
}
