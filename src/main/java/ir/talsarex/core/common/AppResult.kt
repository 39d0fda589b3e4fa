/*
 * Callers branch on Success or Failure, and because the interface is sealed, a when over both
 * needs no else.
 */
package ir.talsarex.core.common

/**
 * Success-or-failure result. Failure carries an [ErrorCode] plus optional
 * argument tokens.
 */
public sealed interface AppResult<out T> {
  public data class Success<out T>(val value: T) : AppResult<T>

  /**
   * It is typed with Nothing, so with out T one failure value fits any AppResult type.
   */
  public data class Failure(
    val code: ErrorCode,
    val args: List<String> = emptyList(),
  ) : AppResult<Nothing>
}
