/*
 * Supplies one composable lambda for each fixed piece of text on the invoice screen, such as
 * titles, button captions, field labels and validation messages, and each lambda only draws a
 * single Text. Every value is built once, when the object initializes. The () -> Unit entries call
 * composableLambdaInstance, whose first argument is the group key that the runtime uses to tell this
 * lambda's output apart in the composition, and false marks the lambda as untracked. Entries typed
 * RowScope.() -> Unit fit row-shaped content slots such as Material3 button content; they are plain
 * composable lambdas, because a composableLambdaInstance cast to a RowScope type fails Kotlin's
 * function-arity check at run time. The entries share no state and can be declared in any order.
 */
package ir.talsarex.feature.invoice

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource

// Capture-free composable lambdas of InvoiceScreen, created once and reused across recompositions.
object ComposableSingletonsInvoiceScreen {
  /**
   * Each field name encodes its key. lambda$239773103 carries 239773103, and a leading underscore
   * in the name stands for a minus sign, so lambda$_1611503333 carries -1611503333. When adding an
   * entry, keep the name and key in step and pick a key no other entry uses.
   */
  internal val `lambda$239773103`: @Composable () -> Unit = composableLambdaInstance(
        239773103,
        false,
        @Composable {
          // stringResource runs every time the lambda is invoked during composition, so the text
          // follows the current locale and configuration even though the lambda object itself is
          // created only once.
          Text(text = stringResource(R.string.invoice_title))
        }) as @Composable () -> Unit
  /**
   * The RowScope receiver is never read; it only lets the lambda be passed where row content is
   * expected.
   */
  internal val `lambda$680581904`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_close))
        }
  internal val `lambda$_1611503333`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_add_product))
        }
  internal val `lambda$132302721`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_customer_new))
        }
  /**
   * This shows the same caption as the -1611503333 entry but is its own entry, so the two uses are
   * separate groups and either can change without touching the other.
   */
  internal val `lambda$796556124`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_add_product))
        }
  internal val `lambda$1213302065`: @Composable RowScope.() -> Unit = {
          Text(text = "\u2212")
        }
  /**
   * This literal and the one above skip resource lookup, so they look the same in every locale.
   */
  internal val `lambda$1696742376`: @Composable RowScope.() -> Unit = {
          Text(text = "+")
        }
  internal val `lambda$_508899991`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_line_discount))
        }
  /**
   * Like every RowScope entry, this only supplies the caption; the click handling lives wherever
   * the lambda is passed.
   */
  internal val `lambda$1580424938`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_line_remove))
        }
  internal val `lambda$_898355373`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_edit))
        }
  internal val `lambda$_1728530436`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_tax_settings))
        }
  /**
   * This entry and the next few have no receiver, so they can only go to slots typed () -> Unit; a
   * RowScope slot would not accept them.
   */
  internal val `lambda$479941008`: @Composable () -> Unit = composableLambdaInstance(
        479941008,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_mixed_cash))
        }) as @Composable () -> Unit
  internal val `lambda$_1944153913`: @Composable () -> Unit = composableLambdaInstance(
        -1944153913,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_mixed_card))
        }) as @Composable () -> Unit
  internal val `lambda$_2125598677`: @Composable () -> Unit = composableLambdaInstance(
        -2125598677,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_add_search))
        }) as @Composable () -> Unit
  /**
   * Captions for cancel actions are kept per dialog here, so each one can be reworded on its own.
   */
  internal val `lambda$_1460191693`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_new_customer_cancel))
        }
  internal val `lambda$_2003866930`: @Composable () -> Unit = composableLambdaInstance(
        -2003866930,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_new_customer_title))
        }) as @Composable () -> Unit
  /**
   * This is one of the message texts; when it appears is decided by the code that passes the
   * lambda, not here.
   */
  internal val `lambda$2133882542`: @Composable () -> Unit = composableLambdaInstance(
        2133882542,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_new_customer_name_empty))
        }) as @Composable () -> Unit
  internal val `lambda$_1734669091`: @Composable () -> Unit = composableLambdaInstance(
        -1734669091,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_new_customer_name))
        }) as @Composable () -> Unit
  internal val `lambda$1928621638`: @Composable () -> Unit = composableLambdaInstance(
        1928621638,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_new_customer_phone))
        }) as @Composable () -> Unit
  /**
   * Both this lambda and the -508899991 entry read line-discount strings but point at different
   * resource ids, so the apply caption can differ from the action that opens it.
   */
  internal val `lambda$_2039373234`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_line_discount_apply))
        }
  internal val `lambda$1469596172`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_cancel))
        }
  internal val `lambda$698078439`: @Composable () -> Unit = composableLambdaInstance(
        698078439,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_line_discount_title))
        }) as @Composable () -> Unit
  /**
   * invoice_discount_invalid is wrapped twice, under keys 374797576 and 1889290268, and each
   * wrapping is a separate group.
   */
  internal val `lambda$374797576`: @Composable () -> Unit = composableLambdaInstance(
        374797576,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_discount_invalid))
        }) as @Composable () -> Unit
  internal val `lambda$_1527485386`: @Composable () -> Unit = composableLambdaInstance(
        -1527485386,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_line_discount_label))
        }) as @Composable () -> Unit
  internal val `lambda$_1644162120`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_remove))
        }
  internal val `lambda$_2030270366`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_confirm))
        }
  /**
   * This is the second wrapping of invoice_discount_cancel, after entry 1469596172. Changing the
   * resource changes both captions at once.
   */
  internal val `lambda$_1049315552`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_cancel))
        }
  internal val `lambda$_271454341`: @Composable () -> Unit = composableLambdaInstance(
        -271454341,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_discount_title))
        }) as @Composable () -> Unit
  internal val `lambda$1889290268`: @Composable () -> Unit = composableLambdaInstance(
        1889290268,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_discount_invalid))
        }) as @Composable () -> Unit
  internal val `lambda$1694533194`: @Composable () -> Unit = composableLambdaInstance(
        1694533194,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_discount_label))
        }) as @Composable () -> Unit
  /**
   * This repeats invoice_discount_remove from entry -1644162120. A new entry needs a fresh number in
   * its field name, following the underscore rule.
   */
  internal val `lambda$_1920975156`: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_remove))
        }
}
