/*
 * Holds the fixed text pieces of the license screen as composable lambdas stored in one object, so
 * each is created once and the same instance is reused on every recomposition. Each one renders a
 * Text whose string is looked up through stringResource, so the wording follows the device's
 * locale and configuration when it is composed. Lambdas with a RowScope receiver fit only
 * row-scoped content slots, while the plain ones fit slots that take () -> Unit.
 */
package ir.talsarex.app.ui.license

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ir.talsarex.app.R

// Shared composable lambdas of the license screen that capture nothing.
object ComposableSingletonsLicenseScreen {
  internal val title: @Composable () -> Unit = {
    Text(text = stringResource(R.string.license_title))
  }

  internal val back: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_back))
  }

  /**
   * Stacks a spinner above the loading text, with 10 dp between them and 16 dp of padding on every
   * side; the inner Column sets this spacing, not the caller's column.
   */
  internal val loading: @Composable ColumnScope.() -> Unit = {
    Column(
      modifier = Modifier.padding(16.dp),
      verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
      // No progress value is passed, so the indicator spins indefinitely until the caller stops
      // showing this block.
      CircularProgressIndicator()
      Text(text = stringResource(R.string.license_loading))
    }
  }

  internal val phoneHint: @Composable () -> Unit = {
    Text(text = stringResource(R.string.license_phone_hint))
  }

  internal val requestCode: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_request_code))
  }

  internal val buyMonth: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_buy_month))
  }

  internal val buyYear: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_buy_year))
  }

  internal val codeHint: @Composable () -> Unit = {
    Text(text = stringResource(R.string.license_code_hint))
  }

  internal val codeSubmit: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_code_submit))
  }

  /**
   * Shows the same request-code string as an earlier lambda, but as its own instance, so a change
   * to that resource alters both.
   */
  internal val requestCodeInCodeCard: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_request_code))
  }

  internal val activationHint: @Composable () -> Unit = {
    Text(text = stringResource(R.string.license_activation_hint))
  }

  internal val activationSubmit: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_activation_submit))
  }

  internal val changePhone: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_change_phone))
  }

  internal val refresh: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_refresh))
  }

  internal val logout: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.license_logout))
  }
}
