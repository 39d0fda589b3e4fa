/*
 * Holds two shared composable lambdas that each show one localized string, with a RowScope
 * receiver so they can go straight into button-style content slots.
 */
package ir.talsarex.feature.party

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

internal val statementCloseLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statement_close))
}
internal val statementPaymentActionLambda: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.statement_payment_action))
}
