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
   * Each field is named after its string resource minus the invoice_ prefix, or after its use for
   * a literal; a repeated text adds where it is used, as in addProductInEmptyState. When adding an
   * entry, name it likewise and pick a key no other entry uses.
   */
  internal val title: @Composable () -> Unit = composableLambdaInstance(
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
  internal val close: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_close))
        }
  internal val addProductInEmptyState: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_add_product))
        }
  internal val customerNew: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_customer_new))
        }
  /**
   * This shows the same caption as addProductInEmptyState but is its own entry, so the two uses are
   * separate groups and either can change without touching the other.
   */
  internal val addProduct: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_add_product))
        }
  internal val decrease: @Composable RowScope.() -> Unit = {
          Text(text = "\u2212")
        }
  /**
   * This literal and the one above skip resource lookup, so they look the same in every locale.
   */
  internal val increase: @Composable RowScope.() -> Unit = {
          Text(text = "+")
        }
  internal val lineDiscount: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_line_discount))
        }
  /**
   * Like every RowScope entry, this only supplies the caption; the click handling lives wherever
   * the lambda is passed.
   */
  internal val lineRemove: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_line_remove))
        }
  internal val discountEdit: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_edit))
        }
  internal val taxSettings: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_tax_settings))
        }
  /**
   * This entry and the next few have no receiver, so they can only go to slots typed () -> Unit; a
   * RowScope slot would not accept them.
   */
  internal val mixedCash: @Composable () -> Unit = composableLambdaInstance(
        479941008,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_mixed_cash))
        }) as @Composable () -> Unit
  internal val mixedCard: @Composable () -> Unit = composableLambdaInstance(
        -1944153913,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_mixed_card))
        }) as @Composable () -> Unit
  internal val addSearch: @Composable () -> Unit = composableLambdaInstance(
        -2125598677,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_add_search))
        }) as @Composable () -> Unit
  /**
   * Captions for cancel actions are kept per dialog here, so each one can be reworded on its own.
   */
  internal val newCustomerCancel: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_new_customer_cancel))
        }
  internal val newCustomerTitle: @Composable () -> Unit = composableLambdaInstance(
        -2003866930,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_new_customer_title))
        }) as @Composable () -> Unit
  /**
   * This is one of the message texts; when it appears is decided by the code that passes the
   * lambda, not here.
   */
  internal val newCustomerNameEmpty: @Composable () -> Unit = composableLambdaInstance(
        2133882542,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_new_customer_name_empty))
        }) as @Composable () -> Unit
  internal val newCustomerName: @Composable () -> Unit = composableLambdaInstance(
        -1734669091,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_new_customer_name))
        }) as @Composable () -> Unit
  internal val newCustomerPhone: @Composable () -> Unit = composableLambdaInstance(
        1928621638,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_new_customer_phone))
        }) as @Composable () -> Unit
  /**
   * Both this lambda and the lineDiscount entry read line-discount strings but point at different
   * resource ids, so the apply caption can differ from the action that opens it.
   */
  internal val lineDiscountApply: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_line_discount_apply))
        }
  internal val discountCancelInLineDialog: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_cancel))
        }
  internal val lineDiscountTitle: @Composable () -> Unit = composableLambdaInstance(
        698078439,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_line_discount_title))
        }) as @Composable () -> Unit
  /**
   * invoice_discount_invalid is wrapped twice, under keys 374797576 and 1889290268, and each
   * wrapping is a separate group.
   */
  internal val discountInvalidInLineDialog: @Composable () -> Unit = composableLambdaInstance(
        374797576,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_discount_invalid))
        }) as @Composable () -> Unit
  internal val lineDiscountLabel: @Composable () -> Unit = composableLambdaInstance(
        -1527485386,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_line_discount_label))
        }) as @Composable () -> Unit
  internal val discountRemoveInLineDialog: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_remove))
        }
  internal val discountConfirm: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_confirm))
        }
  /**
   * This is the second wrapping of invoice_discount_cancel, after discountCancelInLineDialog.
   * Changing the resource changes both captions at once.
   */
  internal val discountCancel: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_cancel))
        }
  internal val discountTitle: @Composable () -> Unit = composableLambdaInstance(
        -271454341,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_discount_title))
        }) as @Composable () -> Unit
  internal val discountInvalid: @Composable () -> Unit = composableLambdaInstance(
        1889290268,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_discount_invalid))
        }) as @Composable () -> Unit
  internal val discountLabel: @Composable () -> Unit = composableLambdaInstance(
        1694533194,
        false,
        @Composable {
          Text(text = stringResource(R.string.invoice_discount_label))
        }) as @Composable () -> Unit
  /**
   * This repeats invoice_discount_remove from discountRemoveInLineDialog. A new entry repeating a
   * text needs a field name that says where it is used.
   */
  internal val discountRemove: @Composable RowScope.() -> Unit = {
          Text(text = stringResource(R.string.invoice_discount_remove))
        }
}
