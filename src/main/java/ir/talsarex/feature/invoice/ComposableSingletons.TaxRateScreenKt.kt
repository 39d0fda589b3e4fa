/*
 * Keeps each tax text as one top-level composable lambda that shows a single localized string,
 * created once and reusable as slot content.
 */
package ir.talsarex.feature.invoice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal val taxTitleLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.tax_title))
}
/**
 * The RowScope receiver matches button-style content slots, while the receiverless lambdas suit
 * title or label slots.
 */
internal val taxBackLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.tax_back))
}
internal val taxPercentLabelLambda: @Composable () -> Unit = {
    Text(stringResource(R.string.tax_percent_label))
}
internal val taxSaveLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.tax_save))
}
