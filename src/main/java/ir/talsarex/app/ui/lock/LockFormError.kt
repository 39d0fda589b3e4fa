/*
 * Validation errors that the lock setup form reports for its PIN fields.
 */
package ir.talsarex.app.ui.lock

enum class LockFormError {
    /** رمز قفل برنامه کوتاه‌تر از حداقل طول است. */
    SHORT,

    /** «تکرار» با «رمز تازه» یکی نیست. */
    MISMATCH,

    /** رمزِ فعلیِ وارد‌شده درست نیست. */
    WRONG_CURRENT,
}
