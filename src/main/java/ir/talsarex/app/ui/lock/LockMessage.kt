/*
 * One-time outcomes shown after the app lock is saved or removed.
 */
package ir.talsarex.app.ui.lock

enum class LockMessage {
    SAVED,
    REMOVED,
}
