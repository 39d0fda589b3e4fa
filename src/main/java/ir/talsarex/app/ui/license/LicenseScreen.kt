/*
 * Renders the licensing flow from one LicenseUiState collected from LicenseViewModel. The state's
 * step picks a single card: phone entry, one-time code, key activation or license status. Every
 * user action is forwarded to the view model, and the cards only read state and never change it
 * themselves. Action buttons are disabled while state.busy is true, so a new request cannot start
 * while one is still running. A purchase card is added under the activation and status steps. It
 * creates a billing client tied to the composition and disposes of it when the card leaves. Error
 * codes are turned into string resources by errorText, and dates are shown in the Jalali calendar
 * with Persian digits.
 */
package ir.talsarex.app.ui.license

import androidx.activity.compose.LocalActivity
import androidx.activity.compose.LocalActivityResultRegistryOwner
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.app.R
import ir.talsarex.app.license.billing.BillingHost
import ir.talsarex.app.license.billing.BillingProvider
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.calendar.JalaliDate
import ir.talsarex.core.domain.license.LicensePhase
import kotlin.ranges.coerceAtLeast

/**
 * Entry composable for the license flow. onClose is wired only to the top bar's close button, and
 * the view model defaults to the Hilt-provided instance, so callers normally pass only a modifier
 * and a close callback.
 */
@Composable
fun LicenseScreen(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
    viewModel: LicenseViewModel = hiltViewModel(),
) {
    // Collection stops while the lifecycle is below STARTED, and every new state emitted by the
    // view model recomposes the whole screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        modifier = modifier,
        topBar = {
            TopAppBar(
                title = ComposableSingletonsLicenseScreen.title,
                navigationIcon = {
                    TextButton(onClick = onClose) {
                        Text(stringResource(R.string.license_back))
                    }
                },
            )
        },
    ) { inner ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(inner)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                text = stringResource(R.string.license_intro),
                style = MaterialTheme.typography.bodySmall,
            )

            // The error message sits above whichever step card is showing, and a code that
            // errorText does not know falls back to the generic unknown message.
            state.error?.let { err ->
                Text(
                    text = stringResource(errorText(err)),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodyMedium,
                )
            }

            // This when covers every LicenseStep value, so adding a step means adding a branch
            // here. LOADING shows only an empty card as a placeholder, with no actions.
            when (state.step) {
                LicenseStep.LOADING -> Card(modifier = Modifier.fillMaxWidth(), content = ComposableSingletonsLicenseScreen.loading)
                LicenseStep.PHONE -> PhoneCard(state, viewModel)
                LicenseStep.CODE -> CodeCard(state, viewModel)
                LicenseStep.ACTIVATION -> ActivationCard(state, viewModel)
                LicenseStep.STATUS -> StatusCard(state, viewModel)
            }

            // Purchasing is offered only on the activation and status steps.
            if (state.step == LicenseStep.ACTIVATION || state.step == LicenseStep.STATUS) {
                PurchaseCard(state, viewModel)
            }
        }
    }
}

@Composable
private fun PhoneCard(
    state: LicenseUiState,
    model: LicenseViewModel,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = stringResource(R.string.license_phone_title),
                style = MaterialTheme.typography.titleSmall,
            )
            // The field displays the stored phone converted to Persian digits. onValueChange
            // therefore hands onPhoneChange the text as shown, which may contain Persian digits, and
            // whatever onPhoneChange stores is converted again on the next recomposition.
            OutlinedTextField(
                value = PersianNumbers.toPersianDigits(state.phone),
                onValueChange = { model.onPhoneChange(it) },
                modifier = Modifier.fillMaxWidth().testTag("license_phone"),
                placeholder = ComposableSingletonsLicenseScreen.phoneHint,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                singleLine = true,
            )
            Button(
                onClick = {
                    model.requestCode()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.busy,
                content = ComposableSingletonsLicenseScreen.requestCode,
            )
        }
    }
}

@Composable
private fun PurchaseCard(
    state: LicenseUiState,
    model: LicenseViewModel,
) {
    val context = LocalContext.current
    val activity = LocalActivity.current
    val owner = LocalActivityResultRegistryOwner.current
    // Keyed on context, so a new billing client is created only when the context changes. create
    // can return null, which is handled both in the dispose call and in the check below.
    val billing = remember(context) { BillingProvider.create(context) }
    // Keyed on billing, so the old client is disposed when a new one replaces it or when this card
    // leaves the composition, for example on a switch to a step without purchasing. Without this,
    // the client would stay open after the card is gone.
    DisposableEffect(billing) {
        onDispose { billing?.dispose() }
    }
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = stringResource(R.string.license_buy_title),
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = stringResource(R.string.license_buy_note),
                style = MaterialTheme.typography.bodySmall,
            )
            // All three are needed to build a BillingHost, so if any one is missing the
            // store-missing note is shown instead of the buy buttons.
            if (billing == null || activity == null || owner == null) {
                Text(
                    text = stringResource(R.string.license_store_missing),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                // The two buttons differ only in the product id string passed to purchase. Each
                // click builds a fresh BillingHost from the current activity and its result
                // registry, and uses the shared billing client.
                Button(
                    onClick = {
                        model.purchase(
                            billing,
                            BillingHost(
                                activity = activity,
                                registry = owner.activityResultRegistry,
                            ),
                            "ema_month_1",
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.busy,
                    content = ComposableSingletonsLicenseScreen.buyMonth,
                )
                Button(
                    onClick = {
                        model.purchase(
                            billing,
                            BillingHost(
                                activity = activity,
                                registry = owner.activityResultRegistry,
                            ),
                            "ema_year_1",
                        )
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.busy,
                    content = ComposableSingletonsLicenseScreen.buyYear,
                )
            }
        }
    }
}

@Composable
private fun CodeCard(
    state: LicenseUiState,
    model: LicenseViewModel,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = stringResource(R.string.license_code_title),
                style = MaterialTheme.typography.titleSmall,
            )
            if (state.codeSent) {
                Text(
                    text = stringResource(R.string.license_code_sent),
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The development code is shown only when the state carries one, in the tertiary
            // color, with Persian digits.
            state.devCode?.let { code ->
                Text(
                    text = stringResource(R.string.license_dev_code, PersianNumbers.toPersianDigits(code)),
                    color = MaterialTheme.colorScheme.tertiary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // Like the phone field, the code is displayed in Persian digits and sent to onCodeChange as
            // edited. The NumberPassword keyboard limits input to digits and hides the entry.
            OutlinedTextField(
                value = PersianNumbers.toPersianDigits(state.code),
                onValueChange = { model.onCodeChange(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = ComposableSingletonsLicenseScreen.codeHint,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.NumberPassword),
                singleLine = true,
            )
            Button(
                onClick = {
                    model.submitCode()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.busy,
                content = ComposableSingletonsLicenseScreen.codeSubmit,
            )
            // Resend is gated on busy like the verify button, so it cannot overlap a verification
            // in progress.
            TextButton(
                onClick = {
                    model.requestCode()
                },
                enabled = !state.busy,
                content = ComposableSingletonsLicenseScreen.requestCodeInCodeCard,
            )
        }
    }
}

@Composable
private fun ActivationCard(
    state: LicenseUiState,
    model: LicenseViewModel,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            Text(
                text = stringResource(R.string.license_activation_title),
                style = MaterialTheme.typography.titleSmall,
            )
            Text(
                text = stringResource(R.string.license_activation_body),
                style = MaterialTheme.typography.bodySmall,
            )
            // Unlike the phone and code fields, the license key is shown and passed exactly as
            // typed, with no digit conversion.
            OutlinedTextField(
                value = state.licenseKey,
                onValueChange = { model.onLicenseKeyChange(it) },
                modifier = Modifier.fillMaxWidth(),
                placeholder = ComposableSingletonsLicenseScreen.activationHint,
                singleLine = true,
            )
            Button(
                onClick = {
                    model.activateWithKey()
                },
                modifier = Modifier.fillMaxWidth(),
                enabled = !state.busy,
                content = ComposableSingletonsLicenseScreen.activationSubmit,
            )
            // Going back to the phone step is not gated on busy, so it stays available while an
            // activation request is running.
            TextButton(
                onClick = {
                    model.logout()
                },
                content = ComposableSingletonsLicenseScreen.changePhone,
            )
        }
    }
}

@Composable
private fun StatusCard(
    state: LicenseUiState,
    model: LicenseViewModel,
) {
    // Copied into a local val so the null checks below smart-cast record to non-null.
    val record = state.record
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(
                text = statusText(state.phase),
                style = MaterialTheme.typography.titleSmall,
            )
            // The plan line appears only when there is a record and it has a plan title.
            record?.planTitle?.let { plan ->
                Text(
                    text = stringResource(R.string.license_plan, plan),
                    style = MaterialTheme.typography.bodyMedium,
                )
            }
            if (record != null) {
                Text(
                    text = stringResource(R.string.license_ends_on, dateLabel(record.expiresAtUtc)),
                    style = MaterialTheme.typography.bodySmall,
                )
                // The branch depends on phase, while the dates come from record. For a record in
                // the NONE phase, only the end date is shown.
                when (state.phase) {
                    // Days left are clamped at zero, so a daysLeft of minus 3 is displayed as 0
                    // rather than a negative number.
                    LicensePhase.ACTIVE -> Text(
                        text = stringResource(
                            R.string.license_days_left,
                            PersianNumbers.toPersianDigits(state.daysLeft.coerceAtLeast(0).toString()),
                        ),
                        style = MaterialTheme.typography.bodyMedium,
                    )
                    // Both the grace and expired phases show how long the record stays valid
                    // offline, using offlineValidUntilUtc rather than the expiry date.
                    LicensePhase.OFFLINE_GRACE, LicensePhase.EXPIRED -> Text(
                        text = stringResource(
                            R.string.license_offline_until,
                            dateLabel(record.offlineValidUntilUtc),
                        ),
                        style = MaterialTheme.typography.bodySmall,
                    )
                    LicensePhase.NONE -> { }
                }
            }
            // Refresh is offered only when a record exists.
            if (record != null) {
                Button(
                    onClick = {
                        model.refresh()
                    },
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !state.busy,
                    content = ComposableSingletonsLicenseScreen.refresh,
                )
            }
            // Logout is offered only in the EXPIRED phase, and it is not gated on busy.
            if (state.phase == LicensePhase.EXPIRED) {
                TextButton(
                    onClick = {
                        model.logout()
                    },
                    content = ComposableSingletonsLicenseScreen.logout,
                )
            }
        }
    }
}

/**
 * Marked composable because stringResource needs a composition. The when is exhaustive over
 * LicensePhase, so a new phase needs a label here.
 */
@Composable
private fun statusText(phase: LicensePhase): String = when (phase) {
    LicensePhase.ACTIVE -> stringResource(R.string.license_status_active)
    LicensePhase.OFFLINE_GRACE -> stringResource(R.string.license_status_grace)
    LicensePhase.EXPIRED -> stringResource(R.string.license_status_expired)
    LicensePhase.NONE -> stringResource(R.string.license_status_none)
}

/**
 * Converts UTC epoch millis to a Jalali date and formats it as year/month/day with Persian digits.
 * Month and day are zero-padded to two characters before conversion, so month 7 becomes 07 and day
 * 12 stays 12, while the year is not padded.
 */
@Composable
private fun dateLabel(millis: Long): String {
    val date = JalaliDate.fromEpochMillisUtc(millis)
    val y = PersianNumbers.toPersianDigits(date.year.toString())
    val m = PersianNumbers.toPersianDigits(date.month.toString().padStart(2, '0'))
    val d = PersianNumbers.toPersianDigits(date.day.toString().padStart(2, '0'))
    return "$y/$m/$d"
}

/**
 * Maps error code strings to message resources. Several codes share one message: for example
 * STORE_MISMATCH, STORE_UNAVAILABLE and SKU_NOT_FOUND all show the store-not-configured text, and
 * RATE_LIMITED and TOO_MANY_ATTEMPTS share one text. Any unlisted code falls to the unknown
 * message.
 */
private fun errorText(code: String): Int = when (code) {
    "INVALID_PHONE" -> R.string.license_error_bad_phone
    "RATE_LIMITED" -> R.string.license_error_too_many
    "OTP_EXPIRED" -> R.string.license_error_otp_expired
    "OTP_CODE_INVALID" -> R.string.license_error_otp_invalid
    "TOO_MANY_ATTEMPTS" -> R.string.license_error_too_many
    "UNAUTHENTICATED" -> R.string.license_error_unauthenticated
    "DEVICE_LIMIT_REACHED" -> R.string.license_error_device_limit
    "INVALID_KEY" -> R.string.license_error_invalid_key
    "KEY_USED" -> R.string.license_error_key_used
    "STORE_NOT_CONFIGURED" -> R.string.license_error_store_not_configured
    "STORE_MISMATCH" -> R.string.license_error_store_not_configured
    "STORE_FAILED" -> R.string.license_error_store_failed
    "STORE_UNAVAILABLE" -> R.string.license_error_store_not_configured
    "TOKEN_USED" -> R.string.license_error_token_used
    "PURCHASE_NOT_FOUND" -> R.string.license_error_purchase_not_found
    "PURCHASE_REFUNDED" -> R.string.license_error_purchase_refunded
    "INVALID_TOKEN" -> R.string.license_error_purchase_not_found
    "SKU_NOT_FOUND" -> R.string.license_error_store_not_configured
    "OTP_CODE_MISMATCH" -> R.string.license_error_otp_invalid
    "OTP_NOT_FOUND" -> R.string.license_error_otp_expired
    "LICENSE_NOT_FOUND" -> R.string.license_error_license_not_found
    "NO_LICENSE" -> R.string.license_error_license_not_found
    "SERVER_NOT_SET" -> R.string.license_error_server_not_set
    "NETWORK" -> R.string.license_error_network
    else -> R.string.license_error_unknown
}
