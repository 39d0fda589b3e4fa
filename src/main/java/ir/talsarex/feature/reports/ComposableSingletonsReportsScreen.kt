/*
 * Keeps fixed composable lambdas for the reports screen and its custom range dialog, each showing
 * one string resource as Text. Because each lambda is a single held value rather than built inside
 * the screen, callers can pass the same instance on every recomposition. Resources are read only
 * when a lambda is composed, so the text follows the current locale.
 */
package ir.talsarex.feature.reports

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

// Shared, state-free composable content used by the reports screen and its custom range dialog.
internal object ComposableSingletonsReportsScreen {
  val reportsTitleText: @Composable () -> Unit = @Composable {
    Text(
      text = stringResource(R.string.reports_title),
    )
  }

  /**
   * The RowScope receiver matches slots that lay out their content in a row, such as button
   * content.
   */
  val closeButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = stringResource(R.string.reports_close),
    )
  }

  /**
   * The ColumnScope receiver lets this go in column content; the 20dp padding applies on all four
   * sides.
   */
  val emptyReportsContent: @Composable ColumnScope.() -> Unit = @Composable {
    Text(
      text = stringResource(R.string.reports_empty),
      style = MaterialTheme.typography.bodyMedium,
      modifier = Modifier.padding(all = 20.dp),
    )
  }

  val customRangeButtonText: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = stringResource(R.string.range_custom),
    )
  }

  val customRangeTitleText: @Composable () -> Unit = @Composable {
    Text(
      text = stringResource(R.string.range_custom_title),
    )
  }

  val customRangeStartLabel: @Composable () -> Unit = @Composable {
    Text(
      text = stringResource(R.string.range_custom_start),
    )
  }

  /**
   * Uses the same hint resource as customRangeEndHint, so changing that string changes both
   * fields.
   */
  val customRangeStartHint: @Composable () -> Unit = @Composable {
    Text(
      text = stringResource(R.string.range_custom_hint),
    )
  }

  val customRangeEndLabel: @Composable () -> Unit = @Composable {
    Text(
      text = stringResource(R.string.range_custom_end),
    )
  }

  val customRangeEndHint: @Composable () -> Unit = @Composable {
    Text(
      text = stringResource(R.string.range_custom_hint),
    )
  }

  /**
   * Confirm and cancel share the RowScope shape of closeButtonText.
   */
  val customRangeConfirmText: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = stringResource(R.string.range_custom_confirm),
    )
  }

  val customRangeCancelText: @Composable RowScope.() -> Unit = @Composable {
    Text(
      text = stringResource(R.string.range_custom_cancel),
    )
  }
}
