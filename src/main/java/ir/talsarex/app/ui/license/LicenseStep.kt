package ir.talsarex.app.ui.license

/**
 * مراحل صفحهٔ مجوز.
 */
enum class LicenseStep { LOADING, PHONE, CODE, ACTIVATION, STATUS, }
