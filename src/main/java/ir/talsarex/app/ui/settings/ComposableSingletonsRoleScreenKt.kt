/*
 * Holds two fixed composable lambdas as shared values: one shows the role screen title text, the
 * other the back label.
 */
package ir.talsarex.app.ui.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import ir.talsarex.app.R

internal object ComposableSingletonsRoleScreenKt {
  internal val title: @Composable () -> Unit = {
    Text(text = stringResource(R.string.role_title))
  }

  /**
   * It has a RowScope receiver, so it can be passed only where row content is expected.
   */
  internal val back: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.role_back))
  }
}
