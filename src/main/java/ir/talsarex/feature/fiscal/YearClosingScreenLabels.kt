/*
 * Composables that render the year closing screen's localized title and close-button text; the
 * button label extends RowScope, so only row-scoped content such as a button body can call it.
 */
package ir.talsarex.feature.fiscal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

/** Title text of the year closing screen. */
@Composable
fun YearTitleLabel() {
    Text(stringResource(R.string.year_title))
}

/** Button text, placed inside a row-scoped button body. */
@Composable
fun RowScope.YearCloseScreenLabel() {
    Text(stringResource(R.string.year_close_screen))
}
