/*
 * Which confirmation dialog the year-closing screen shows, if any.
 */
package ir.talsarex.feature.fiscal

enum class YearDialog { NONE, CLOSE, REOPEN }
