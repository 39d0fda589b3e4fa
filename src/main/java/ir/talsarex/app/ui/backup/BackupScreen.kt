/*
 * Shows the backup screen and sends every user action to BackupViewModel, whose state and records
 * flows decide what appears. Export and restore both use a system document picker. The button
 * first asks the view model whether the form allows the action, then opens the picker, and the
 * picked Uri goes back to exportTo or onBackupFilePicked. A non-null preview in state opens a
 * confirmation dialog whose buttons call confirmRestore or dismissPreview. Each recent backup
 * record is resolved to a local file through fileOf, so it can be shared through FileProvider or
 * deleted by id.
 */
package ir.talsarex.app.ui.backup

import android.os.Process
import androidx.activity.compose.LocalActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.core.content.FileProvider
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ir.talsarex.core.common.PersianNumbers
import ir.talsarex.core.domain.backup.BackupArchive
import ir.talsarex.app.R

/**
 * Cap on how many records the recent list shows; records past the first ten, in the order the flow
 * emits them, are not rendered.
 */
private const val RECENT_BACKUPS_SHOWN = 10

/**
 * Backup & restore screen. Export writes a passphrase-protected backup to a file the
 * user picks; restore opens a picked file, previews it and asks before replacing.
 * Recent backups are listed below with send and delete actions.
 */
@Composable
fun BackupScreen(
    modifier: Modifier = Modifier,
    onClose: () -> Unit = {},
    viewModel: BackupViewModel = hiltViewModel(),
) {
    // Collection pauses while the screen is below the started state, and each new state recomposes
    // the whole form.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val records by viewModel.records.collectAsStateWithLifecycle()
    // Captured during composition because shareBackup needs a Context to build the FileProvider
    // Uri and start the chooser, and it runs later from a click lambda.
    val context = LocalContext.current
    // Remembered so the suggested file name is computed once when the screen enters composition
    // and does not change on each state update.
    val suggestedName = remember { BackupArchive.suggestedFileName() }

    // CreateDocument offers the given name as the default title and returns the new document's
    // Uri, or null if the user backs out; either result goes to exportTo unchanged.
    val exportLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.CreateDocument("application/octet-stream"),
    ) { uri -> viewModel.exportTo(uri) }
    // OpenDocument returns the picked file's Uri, or null on cancel, and the result goes to
    // onBackupFilePicked as it is.
    val importLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.OpenDocument(),
    ) { uri -> viewModel.onBackupFilePicked(uri) }

    // The confirmation dialog is declared after the Scaffold rather than inside the column, so it
    // overlays the whole screen whenever state.preview is non-null.
    Scaffold(
        modifier = modifier,
        topBar = { TopAppBar(title = { Text(stringResource(R.string.backup_title)) }, navigationIcon = { TextButton(onClick = onClose) { Text(stringResource(R.string.backup_back)) } }) },
    ) { padding ->
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The ready card goes first, and while restoreReady is true both the export and
            // restore buttons stay disabled.
            if (state.restoreReady) RestoreReadyCard()

            Text(stringResource(R.string.backup_intro), style = MaterialTheme.typography.bodyMedium)

            // Both passphrase fields mask input and use the password keyboard. Each field
            // highlights only for its own error, SHORT_PASSPHRASE here and MISMATCH on the repeat
            // field; all other errors appear only as the text line below.
            OutlinedTextField(
                value = state.passphrase,
                onValueChange = viewModel::onChangePassphrase,
                label = { Text(stringResource(R.string.backup_passphrase)) },
                isError = state.error == BackupFormError.SHORT_PASSPHRASE,
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth().testTag("backup_passphrase"),
            )
            OutlinedTextField(
                value = state.repeat,
                onValueChange = viewModel::onChangeRepeat,
                label = { Text(stringResource(R.string.backup_repeat)) },
                isError = state.error == BackupFormError.MISMATCH,
                singleLine = true,
                visualTransformation = PasswordVisualTransformation(),
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                modifier = Modifier.fillMaxWidth().testTag("backup_repeat"),
            )

            // Every error, including restore failures such as WRONG_PASSPHRASE or TOO_NEW, is
            // shown as a single line whose text comes from errorText.
            state.error?.let {
                Text(
                    stringResource(errorText(it)),
                    color = MaterialTheme.colorScheme.error,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
            // The success note appears only when the message is EXPORTED; any other message value
            // shows nothing here.
            if (state.message == BackupMessage.EXPORTED) {
                Text(
                    stringResource(R.string.backup_exported),
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodySmall,
                )
            }

            // canExport is checked on click, before the picker opens, so when it returns false no
            // file-name prompt appears. The button is also disabled while work runs or a restore
            // is ready.
            Button(
                onClick = { if (viewModel.canExport()) exportLauncher.launch(suggestedName) },
                enabled = !state.working && !state.restoreReady,
                modifier = Modifier.fillMaxWidth().height(52.dp),
            ) { Text(stringResource(R.string.backup_create)) }
            Text(
                stringResource(R.string.backup_create_note),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            HorizontalDivider()

            Text(stringResource(R.string.backup_restore_title), style = MaterialTheme.typography.titleSmall)
            Text(
                stringResource(R.string.backup_restore_note),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // As with export, the picker opens only when canRestore returns true, and the same
            // working and restoreReady flags disable the button. Because any file can be picked,
            // format problems can only surface afterwards as errors such as NOT_A_BACKUP or
            // UNSUPPORTED_VERSION.
            OutlinedButton(
                // Any file type.
                onClick = { if (viewModel.canRestore()) importLauncher.launch(arrayOf("*/*")) },
                enabled = !state.working && !state.restoreReady,
                modifier = Modifier.fillMaxWidth(),
            ) { Text(stringResource(R.string.backup_restore)) }

            // The progress row shows for exactly as long as state.working is true, the same flag
            // that disables both action buttons.
            if (state.working) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    modifier = Modifier.fillMaxWidth(),
                ) {
                    CircularProgressIndicator()
                    Text(stringResource(R.string.backup_working), style = MaterialTheme.typography.bodySmall)
                }
            }

            Text(
                stringResource(R.string.backup_hint),
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )

            HorizontalDivider()
            Text(stringResource(R.string.backup_recent_title), style = MaterialTheme.typography.titleSmall)
            Text(
                stringResource(R.string.backup_recent_note),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // take returns the whole list when it holds fewer than ten items, so an empty record
            // list falls through to the empty-state text.
            val shown = records.take(RECENT_BACKUPS_SHOWN)
            if (shown.isEmpty()) {
                Text(stringResource(R.string.backup_recent_empty), style = MaterialTheme.typography.bodySmall)
            } else {
                // fileOf is called for each record on every recomposition. Delete passes only the
                // record id, while send needs the resolved file.
                shown.forEach { record ->
                    BackupRecordRow(
                        record = record,
                        file = viewModel.fileOf(record),
                        onSend = { file -> shareBackup(context, file) },
                        onDelete = { viewModel.deleteRecord(record.id) },
                    )
                }
            }
        }
    }

    // Confirmation before a picked backup replaces the current data.
    state.preview?.let { preview ->
        AlertDialog(
            onDismissRequest = viewModel::dismissPreview,
            confirmButton = {
                TextButton(onClick = viewModel::confirmRestore) { Text(stringResource(R.string.backup_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = viewModel::dismissPreview) { Text(stringResource(R.string.backup_cancel)) }
            },
            title = { Text(stringResource(R.string.backup_confirm_title)) },
            text = {
                Text(
                    stringResource(
                        R.string.backup_confirm_body,
                        dateLabel(preview.createdAtUtc),
                        PersianNumbers.toPersianDigits(preview.databaseVersion.toString()),
                    ),
                )
            },
        )
    }
}

/**
 * Card shown at the top of the form while state.restoreReady is true.
 */
@Composable
private fun RestoreReadyCard() {
    val activity = LocalActivity.current
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(R.string.backup_ready_title), style = MaterialTheme.typography.titleSmall)
            Text(stringResource(R.string.backup_ready_body))
            Text(stringResource(R.string.backup_ready_auto), style = MaterialTheme.typography.bodySmall)
            // The staged data is put in place only when the process starts again
            // (PendingRestore in TalsaRexApplication.onCreate), so the process must end.
            Button(onClick = {
                activity?.finishAffinity()
                Process.killProcess(Process.myPid())
            }) { Text(stringResource(R.string.backup_close_app)) }
        }
    }
}

/** One recent-backup row: kind, date and size, a missing-file notice, and send/delete buttons. */
@Composable
private fun BackupRecordRow(
    record: ir.talsarex.core.domain.backup.BackupRecord,
    file: java.io.File?,
    onSend: (java.io.File) -> Unit,
    onDelete: () -> Unit,
) {
    Card(modifier = Modifier.fillMaxWidth()) {
        Column(
            verticalArrangement = Arrangement.spacedBy(4.dp),
            modifier = Modifier.fillMaxWidth().padding(12.dp),
        ) {
            // Size is rounded up to whole kilobytes: 1 byte gives (1 + 1023) / 1024 = 1, 1024
            // bytes give 1, 1025 bytes give 2, and only 0 bytes shows as 0.
            Text(
                stringResource(
                    R.string.backup_recent_row,
                    stringResource(kindText(record.kind)),
                    dateLabel(record.createdAtUtc),
                    PersianNumbers.format((record.sizeBytes + 1023) / 1024),
                ),
                style = MaterialTheme.typography.bodyMedium,
            )
            // A null file means the view model returned no file for this record. The row still
            // shows its details and can still be deleted, but sending is disabled.
            if (file == null) {
                Text(
                    stringResource(R.string.backup_recent_missing),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.error,
                )
            }
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                // file is checked again inside the click even though the button is disabled when
                // it is null, because the lambda captures a nullable value and onSend needs a
                // non-null File.
                TextButton(
                    onClick = { file?.let(onSend) },
                    enabled = file != null,
                ) { Text(stringResource(R.string.backup_send)) }
                TextButton(onClick = onDelete) { Text(stringResource(R.string.backup_delete)) }
            }
        }
    }
}

/**
 * Shares a recent-backup copy via the system chooser, through FileProvider with
 * read access granted to the receiving app.
 */
private fun shareBackup(context: android.content.Context, file: java.io.File) {
    // The authority is the package name plus ".fileprovider", so it must match the provider
    // declared in the manifest. The file must also lie under one of that provider's configured
    // paths, or getUriForFile throws IllegalArgumentException.
    val uri = FileProvider.getUriForFile(
        context,
        context.packageName + ".fileprovider",
        file,
    )
    // The file is sent as a generic binary stream with its name as the subject.
    // FLAG_GRANT_READ_URI_PERMISSION lets the receiving app read the content Uri without any wider
    // storage access.
    val intent = android.content.Intent(android.content.Intent.ACTION_SEND).apply {
        type = "application/octet-stream"
        putExtra(android.content.Intent.EXTRA_STREAM, uri)
        putExtra(android.content.Intent.EXTRA_SUBJECT, file.name)
        addFlags(android.content.Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    // createChooser makes the system show the app picker every time instead of going straight to a
    // remembered default app.
    context.startActivity(
        android.content.Intent.createChooser(intent, context.getString(R.string.backup_share_title)),
    )
}

/**
 * The when covers every BackupKind as an expression, so adding a kind fails compilation until it
 * gets a label here.
 */
private fun kindText(kind: ir.talsarex.core.domain.backup.BackupKind): Int = when (kind) {
    ir.talsarex.core.domain.backup.BackupKind.MANUAL -> R.string.backup_kind_manual
    ir.talsarex.core.domain.backup.BackupKind.AUTO_BEFORE_RESTORE -> R.string.backup_kind_auto_before_restore
    ir.talsarex.core.domain.backup.BackupKind.AUTO_ON_EXIT -> R.string.backup_kind_auto_on_exit
}

/** The Jalali date of a record timestamp as year/month/day in Persian digits. */
@Composable
private fun dateLabel(utcMillis: Long): String {
    // Converts the UTC millisecond timestamp to a Jalali date. Month and day are zero-padded to
    // two digits before the digits are converted, so a month of 7 becomes 07; the year is left
    // unpadded.
    val j = ir.talsarex.core.domain.calendar.JalaliDate.fromEpochMillisUtc(utcMillis)
    val y = PersianNumbers.toPersianDigits(j.year.toString())
    val m = PersianNumbers.toPersianDigits(j.month.toString().padStart(2, '0'))
    val d = PersianNumbers.toPersianDigits(j.day.toString().padStart(2, '0'))
    return "$y/$m/$d"
}

/** String resource for a [BackupFormError]. */
private fun errorText(error: BackupFormError) = when (error) {
    // Maps each form error to its message. Because the when covers every case as an expression, a
    // new BackupFormError will not compile until it gets a string here.
    BackupFormError.SHORT_PASSPHRASE -> R.string.backup_error_short
    BackupFormError.MISMATCH -> R.string.backup_error_mismatch
    BackupFormError.WRONG_PASSPHRASE -> R.string.backup_error_wrong
    BackupFormError.NOT_A_BACKUP -> R.string.backup_error_not_backup
    BackupFormError.UNSUPPORTED_VERSION -> R.string.backup_error_version
    BackupFormError.TOO_NEW -> R.string.backup_error_too_new
    BackupFormError.IO -> R.string.backup_error_io
}
