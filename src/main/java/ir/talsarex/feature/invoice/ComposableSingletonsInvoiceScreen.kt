/*
 * Supplies one composable lambda for each fixed piece of text on the invoice screen, such as
 * titles, button captions, field labels and validation messages, and each lambda only draws a
 * single Text. Every value is built once, when the object initializes, by calling
 * composableLambdaInstance. Its first argument is the group key that the runtime uses to tell this
 * lambda's output apart in the composition, and false marks the lambda as untracked. Entries typed
 * RowScope.() -> Unit fit row-shaped content slots such as Material3 button content, while the ()
 * -> Unit entries fit plain slots. The entries share no state and can be declared in any order.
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
   * The receiver is named _ and never read. The RowScope type only lets the lambda be passed where
   * row content is expected, and the cast presents the object returned by composableLambdaInstance
   * under that function type.
   */
  internal val `lambda$680581904`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        680581904,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_close))
        }) as @Composable RowScope.() -> Unit
  internal val `lambda$_1611503333`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1611503333,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_add_product))
        }) as @Composable RowScope.() -> Unit
  internal val `lambda$132302721`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        132302721,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_customer_new))
        }) as @Composable RowScope.() -> Unit
  /**
   * This shows the same caption as the -1611503333 entry but has its own key, so the two uses are
   * separate groups and either can change without touching the other.
   */
  internal val `lambda$796556124`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        796556124,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_add_product))
        }) as @Composable RowScope.() -> Unit
  internal val `lambda$1213302065`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1213302065,
        false,
        @Composable { _: RowScope ->
          Text(text = "\u2212")
        }) as @Composable RowScope.() -> Unit
  /**
   * This literal and the one above skip resource lookup, so they look the same in every locale.
   */
  internal val `lambda$1696742376`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1696742376,
        false,
        @Composable { _: RowScope ->
          Text(text = "+")
        }) as @Composable RowScope.() -> Unit
  internal val `lambda$_508899991`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -508899991,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_line_discount))
        }) as @Composable RowScope.() -> Unit
  /**
   * Like every RowScope entry, this only supplies the caption; the click handling lives wherever
   * the lambda is passed.
   */
  internal val `lambda$1580424938`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1580424938,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_line_remove))
        }) as @Composable RowScope.() -> Unit
  internal val `lambda$_898355373`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -898355373,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_discount_edit))
        }) as @Composable RowScope.() -> Unit
  internal val `lambda$_1728530436`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1728530436,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_tax_settings))
        }) as @Composable RowScope.() -> Unit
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
  internal val `lambda$_1460191693`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1460191693,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_new_customer_cancel))
        }) as @Composable RowScope.() -> Unit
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
  internal val `lambda$_2039373234`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -2039373234,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_line_discount_apply))
        }) as @Composable RowScope.() -> Unit
  internal val `lambda$1469596172`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        1469596172,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_discount_cancel))
        }) as @Composable RowScope.() -> Unit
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
  internal val `lambda$_1644162120`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1644162120,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_discount_remove))
        }) as @Composable RowScope.() -> Unit
  internal val `lambda$_2030270366`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -2030270366,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_discount_confirm))
        }) as @Composable RowScope.() -> Unit
  /**
   * This is the second wrapping of invoice_discount_cancel, after key 1469596172. Changing the
   * resource changes both captions at once.
   */
  internal val `lambda$_1049315552`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1049315552,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_discount_cancel))
        }) as @Composable RowScope.() -> Unit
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
   * This repeats invoice_discount_remove from key -1644162120. A new entry needs a fresh key and a
   * field name that matches it, following the underscore rule.
   */
  internal val `lambda$_1920975156`: @Composable RowScope.() -> Unit = composableLambdaInstance(
        -1920975156,
        false,
        @Composable { _: RowScope ->
          Text(text = stringResource(R.string.invoice_discount_remove))
        }) as @Composable RowScope.() -> Unit
}
