package ir.talsarex.feature.purchase

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Label for the close button of the return dialog.
internal val closeLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.return_close))
}

// Label for the back button of the return dialog.
internal val backLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.return_back))
}

// Card content shown when there is nothing to pick for a return.
internal val pickEmptyLabel: @Composable ColumnScope.() -> Unit = {
    Text(
        stringResource(R.string.return_pick_empty),
        modifier = Modifier.padding(20.dp),
        style = MaterialTheme.typography.bodyMedium
    )
}

// Label for the quantity field of a return line.
internal val quantityLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.return_line_quantity))
}
