/*
 * The licence notice bar above the dashboard and the write gate around the routes that record or
 * change data. Both read the local licence record through LicenseStatusViewModel; only ACTIVE and
 * OFFLINE_GRACE may write (LicensePolicy.canWrite).
 */
package ir.talsarex.app.ui.license

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.app.R
import ir.talsarex.core.domain.license.LicensePhase
import ir.talsarex.core.domain.license.LicensePolicy

/** Days left at or under which an active licence is shown as ending soon. */
private const val SOON_DAYS = 7L

/**
 * Shows nothing while the phase is unread or after the user hides the bar; otherwise one line of
 * text for the phase, with buttons to open the licence screen and to hide the bar. Writable phases
 * get the secondary container color and all others the error container.
 */
@Composable
fun LicenseNoticeBar(onOpen: () -> Unit, viewModel: LicenseStatusViewModel = hiltViewModel()) {
    // Keyed on Unit, so read() runs once when the bar enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { viewModel.read() }
    val phase by viewModel.phase.collectAsStateWithLifecycle()
    val daysLeft by viewModel.daysLeft.collectAsStateWithLifecycle()
    // Saveable, so a dismissal survives configuration changes of this composition.
    var hidden by rememberSaveable { mutableStateOf(false) }
    // A null phase means the record has not been read yet, so the bar draws nothing rather than a
    // wrong message.
    val shown = phase ?: return
    if (hidden) return
    val text = when (shown) {
        // Both texts take daysLeft as their argument. For example, 7 days left picks the
        // ending-soon text and 8 picks the normal active text.
        LicensePhase.ACTIVE -> stringResource(
            if (daysLeft <= SOON_DAYS) R.string.license_notice_soon else R.string.license_notice_active,
            daysLeft,
        )
        LicensePhase.OFFLINE_GRACE -> stringResource(R.string.license_notice_grace)
        LicensePhase.EXPIRED -> stringResource(R.string.license_notice_expired)
        LicensePhase.NONE -> stringResource(R.string.license_read_only_no_subscription)
    }
    Surface(
        color = if (LicensePolicy.canWrite(shown)) MaterialTheme.colorScheme.secondaryContainer
        else MaterialTheme.colorScheme.errorContainer,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(text, modifier = Modifier.weight(1f), style = MaterialTheme.typography.bodySmall)
            TextButton(onClick = onOpen, content = ComposableSingletonsLicenseStatus.noticeOpen)
            // Hiding only sets local state; the licence phase and the write gate stay as they are.
            TextButton(onClick = { hidden = true }, content = ComposableSingletonsLicenseStatus.noticeHide)
        }
    }
}

/** Shows [content] only while the licence allows writing; otherwise a read-only card. */
@Composable
fun RequireWriteAccess(
    onOpenLicense: () -> Unit,
    onBack: () -> Unit,
    viewModel: LicenseStatusViewModel = hiltViewModel(),
    content: @Composable () -> Unit,
) {
    // Each gate starts its own read when it enters composition.
    LaunchedEffect(Unit) { viewModel.read() }
    val phase by viewModel.phase.collectAsStateWithLifecycle()
    // Copied into a local so the null check below can smart-cast it; a delegated property cannot
    // be smart-cast.
    val shown = phase
    when {
        // Until the phase is read the gate shows a spinner, so content never composes on a guess.
        shown == null -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        LicensePolicy.canWrite(shown) -> content()
        else -> Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    Text(stringResource(R.string.license_read_only_title), style = MaterialTheme.typography.titleMedium)
                    // NONE gets the no-subscription text; every other phase that cannot write gets
                    // the expired text.
                    Text(
                        stringResource(
                            if (shown == LicensePhase.NONE) R.string.license_read_only_no_subscription
                            else R.string.license_notice_expired,
                        ),
                    )
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        Button(onClick = onOpenLicense, content = ComposableSingletonsLicenseStatus.noticeOpenInReadOnlyCard)
                        OutlinedButton(onClick = onBack, content = ComposableSingletonsLicenseStatus.back)
                    }
                }
            }
        }
    }
}

/** Whether the licence allows writing now; false until the local record has been read. */
@Composable
fun rememberCanWrite(viewModel: LicenseStatusViewModel = hiltViewModel()): Boolean {
    LaunchedEffect(Unit) { viewModel.read() }
    val phase by viewModel.phase.collectAsStateWithLifecycle()
    // A null phase maps to false, so callers treat an unread record as read-only.
    return phase?.let(LicensePolicy::canWrite) ?: false
}
