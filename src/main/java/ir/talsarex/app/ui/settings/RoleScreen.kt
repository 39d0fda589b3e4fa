/*
 * Shows a settings screen where the user picks one AppRole. It reads loading and the current role
 * from RoleViewModel's state, shows a spinner while loading, then one card per role with a chip
 * and a note. Tapping a chip calls viewModel.select, and the highlight follows the state that
 * comes back.
 */
package ir.talsarex.app.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.app.R
import ir.talsarex.core.domain.security.AppRole

/** Settings → role selection: the owner or a seller. */
@Composable
fun RoleScreen(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
    viewModel: RoleViewModel = hiltViewModel(),
) {
    // Collection pauses while the lifecycle is below STARTED, and each new state value recomposes
    // the screen.
    val state by viewModel.state.collectAsStateWithLifecycle()
    Scaffold(
        modifier = modifier,
        topBar = { TopAppBar(title = { Text(stringResource(R.string.role_title)) }, navigationIcon = { TextButton(onClick = onClose) { Text(stringResource(R.string.role_back)) } }) },
    ) { p ->
        if (state.loading) {
            Column(Modifier.fillMaxSize().padding(p), verticalArrangement = Arrangement.Center) { CircularProgressIndicator() }
            // Leaves only the content lambda, so the role list is not built while loading and the
            // top bar stays visible.
            return@Scaffold
        }
        // Scaffold insets are applied before scrolling and the 16dp padding after it, so the inner
        // padding scrolls with the content.
        Column(
            modifier = Modifier.fillMaxSize().padding(p).verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(stringResource(R.string.role_intro), style = MaterialTheme.typography.bodyMedium)

            // Cards follow declaration order, so OWNER comes before SELLER.
            for (role in AppRole.entries) {
                val on = state.role == role
                Card(Modifier.fillMaxWidth()) {
                    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Tapping does not set the highlight here; a chip shows as selected only
                        // once state.role equals its role.
                        FilterChip(selected = on, onClick = { viewModel.select(role) }, label = { Text(stringResource(roleLabel(role))) })
                        Text(
                            stringResource(roleNote(role)),
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    }
                }
            }
            Text(stringResource(R.string.role_note), style = MaterialTheme.typography.labelSmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
    }
}

/**
 * The when has no else branch, so adding an AppRole stops compilation until the role gets a label
 * here.
 */
private fun roleLabel(role: AppRole): Int = when (role) {
    AppRole.OWNER -> R.string.role_owner
    AppRole.SELLER -> R.string.role_seller
}

/**
 * Exhaustive like roleLabel, so every role must also have a note resource.
 */
private fun roleNote(role: AppRole): Int = when (role) {
    AppRole.OWNER -> R.string.role_owner_note
    AppRole.SELLER -> R.string.role_seller_note
}
