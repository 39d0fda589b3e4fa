/*
 * Names the codes a Failure result can carry, grouped by the kind of rule that was broken.
 */
package ir.talsarex.core.common

/**
 * Every distinct business error.
 */
public enum class ErrorCode {
  // Quantity and amount rules
  INVALID_QUANTITY,

  INVALID_AMOUNT,

  AMOUNT_TOO_LARGE,

  // Duplicate rules
  DUPLICATE_CODE,

  DUPLICATE_BARCODE,

  // Goods-vs-service rules
  SERVICE_HAS_NO_STOCK,

  SERVICE_NOT_PURCHASABLE,

  // Stock and archived records
  STOCK_NOT_ENOUGH,

  PRODUCT_ARCHIVED,

  PRODUCT_UNIT_LOCKED,

  PARTY_ARCHIVED,

  // Journal and date rules
  OPENING_BALANCE_LOCKED,

  DATE_BEFORE_LAST_MOVEMENT,

  JOURNAL_EMPTY,

  JOURNAL_NOT_BALANCED,

  JOURNAL_REVERSAL_INVALID,

  SETTLEMENT_MISMATCH,

  // Document-level rules
  INVOICE_EMPTY,

  INVOICE_CUSTOMER_REQUIRED,

  PURCHASE_SUPPLIER_REQUIRED,

  PAYMENT_PARTY_REQUIRED,

  TRANSFER_SAME_ACCOUNT,

  // Arithmetic and period rules
  RETURN_QUANTITY_TOO_HIGH,

  INVALID_DISCOUNT,

  INVALID_TAX_RATE,

  PERIOD_CLOSED,

  YEAR_ALREADY_CLOSED,

  /**
   * Unlike the codes above, this one names a storage problem rather than a broken business rule.
   */
  DATABASE_ERROR,
}
