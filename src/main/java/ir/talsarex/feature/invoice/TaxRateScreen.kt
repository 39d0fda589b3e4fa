/*
 * Compose UI for the business VAT rate on top of TaxRateViewModel: the rate in effect, a percent
 * field and a save button. Fixed captions come from the tax*Lambda values; the saved or failed
 * outcome arrives on viewModel.events and is shown as a snackbar.
 */
package ir.talsarex.feature.invoice

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle

/** The business VAT rate: shows the rate in effect and saves a new one from today. */
@Composable
fun TaxRateScreen(
    modifier: Modifier = Modifier,
    onBack: () -> Unit = {},
    viewModel: TaxRateViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }
    // Both captions are read here during composition because stringResource is composable and
    // cannot be called inside the effect's coroutine. The effect captures these values.
    val savedMessage = stringResource(R.string.tax_saved)
    val failedMessage = stringResource(R.string.tax_invalid)

    // The effect is keyed on viewModel, so collection starts once and restarts only if a different
    // view model instance arrives. Ordinary recompositions do not relaunch it.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event ->
            val message = when (event) {
                // The payload of Failed is ignored, so every failure shows the same tax_invalid
                // text that the field also uses for bad input.
                TaxRateEvent.Saved -> savedMessage
                is TaxRateEvent.Failed -> failedMessage
            }
            // showSnackbar suspends until the snackbar is dismissed. Collection pauses meanwhile,
            // so later events wait and are shown one at a time in arrival order.
            snackbarHostState.showSnackbar(message)
        }
    }

    // The same SnackbarHostState that the effect posts to is given to the Scaffold's snackbar
    // host, which is what makes the messages appear.
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = taxTitleLambda,
                navigationIcon = { TextButton(onClick = onBack, content = taxBackLambda) },
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
                .imePadding(),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // While loading, only the spinner shows; the current rate, the field and the save
            // button are not composed at all.
            if (state.loading) {
                Box(modifier = Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            } else {
                // currentPercent is the rate in effect, and it fills the tax_current format
                // argument. It is separate from percent, which holds what the user is typing.
                Text(
                    text = stringResource(R.string.tax_current, state.currentPercent),
                    style = MaterialTheme.typography.titleMedium,
                )
                // The field is controlled: it shows state.percent, and each keystroke goes to
                // onPercentChange. Text appears only once the view model writes it back into
                // state. The decimal keyboard only suggests a layout and does not limit what can
                // be typed.
                OutlinedTextField(
                    value = state.percent,
                    onValueChange = viewModel::onPercentChange,
                    modifier = Modifier.fillMaxWidth().testTag("tax_percent"),
                    label = taxPercentLabelLambda,
                    placeholder = { Text(stringResource(R.string.tax_percent_hint)) },
                    isError = state.invalid,
                    supportingText = if (state.invalid) {
                        { Text(stringResource(R.string.tax_invalid)) }
                    } else {
                        // With null supportingText, no supporting line is drawn while the input is
                        // valid.
                        null
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                    singleLine = true,
                )
                // The button is disabled while state.saving is true, so repeated taps cannot start
                // a second save. The testTag values tax_percent and tax_save are what UI tests
                // find these controls by.
                Button(
                    onClick = viewModel::save,
                    enabled = !state.saving,
                    modifier = Modifier.fillMaxWidth().testTag("tax_save"),
                    content = taxSaveLambda,
                )
                // The two notes below are fixed text from resources and do not depend on state.
                Text(
                    text = stringResource(R.string.tax_note_law),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Text(
                    text = stringResource(R.string.tax_note_old_invoices),
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}
