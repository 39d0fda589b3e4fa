/*
 * Failure raised by LicenseApi, with the code used both as a field and as the message.
 */
package ir.talsarex.app.license

class LicenseApiException(val code: String) : Exception(code)
