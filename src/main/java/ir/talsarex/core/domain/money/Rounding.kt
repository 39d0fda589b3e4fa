/*
 * Rounds money ratios to whole rial using only Long and BigInteger arithmetic, and splits a total
 * into whole parts in proportion to weights. The two public half-up functions check the divisor
 * and then pass to the private BigInteger routine, which does both the rounding and the Long range
 * check. distribute floors each share and then hands out the leftover rial by weight rank, so the
 * parts add back to the total. No state is shared, so calls can come in any order.
 */
package ir.talsarex.core.domain.money

import java.math.BigInteger

/**
 * Integer-only rounding helpers for money.
 *
 * Every fractional result has to be rounded to a whole number of rial. These helpers do that
 * deterministically and without ever touching floating point, so the rounding decision is exact
 * for every input.
 */
object Rounding {

    /**
     * Returns `numerator / denominator` rounded half-up to the nearest whole number (exact halves
     * round away from zero).
     *
     * The computation is done in [BigInteger]; only the final quotient must fit in `Long`.
     *
     * @throws IllegalArgumentException if [denominator] is not strictly positive.
     * @throws ArithmeticException if the rounded result does not fit in `Long`.
     */
    fun roundHalfUp(numerator: Long, denominator: Long): Long {
        // Checked before delegating, so a zero or negative denominator fails here with
        // IllegalArgumentException rather than inside BigInteger division.
        require(denominator > 0L) { "denominator must be positive" }
        return roundHalfUp(BigInteger.valueOf(numerator), BigInteger.valueOf(denominator))
    }

    /**
     * Distributes [total] across [weights] into whole-number parts **in proportion to the weights**,
     * such that the parts always sum to [total] exactly.
     *
     * The algorithm:
     *  1. compute each share as the floor of `total * weight / sum(weights)` in [BigInteger];
     *  2. hand the leftover whole rials (`total - sum(shares)`, which is always `< weights.size`) out
     *     one at a time, heaviest weight first (ties broken by lowest index).
     *
     * @return a list the same size as [weights], summing to exactly [total].
     * @throws IllegalArgumentException if [total] is negative or any weight is negative; a positive
     *   [total] with no weights, or one that cannot be allocated (zero weight sum or total greater
     *   than the weight sum).
     * @throws ArithmeticException if the weight sum overflows Long.
     */
    fun distribute(total: Long, weights: List<Long>): List<Long> {
        // Negative totals and weights are rejected up front, so every later floor division works
        // on non-negative values.
        require(total >= 0L) { "total must not be negative" }
        weights.forEach { require(it >= 0L) { "weights must not be negative" } }

        // With no weights, only a zero total is accepted and gives an empty list; any positive
        // total fails.
        if (weights.isEmpty()) {
            require(total == 0L) { "cannot distribute $total over no weights" }
            return emptyList()
        }
        if (total == 0L) return List(weights.size) { 0L }

        // The sum is accumulated with overflow checking, so an overflowing weight sum fails
        // instead of wrapping.
        val weightSum = weights.fold(0L) { acc, w -> Math.addExact(acc, w) }
        // Since the total may not exceed the weight sum, each floored share is at most its own
        // weight.
        require(weightSum > 0L) { "cannot distribute $total over zero weights" }
        require(total <= weightSum) {
            "cannot distribute $total over weights summing to $weightSum"
        }

        val totalBig = BigInteger.valueOf(total)
        val weightSumBig = BigInteger.valueOf(weightSum)
        // Example: total 10 over weights [1, 1, 1] floors each share to 3, which leaves a
        // remainder of 1.
        val shares = weights.mapTo(ArrayList(weights.size)) { weight ->
            totalBig.multiply(BigInteger.valueOf(weight)).divide(weightSumBig).toLong()
        }

        // `total - sum(shares)` is the leftover from the floors; it is smaller than the number
        // of parts.
        var remainder = total - shares.sum()
        // Heaviest weight first; equal weights break by lowest index.
        val order = weights.indices.sortedWith(compareByDescending<Int> { weights[it] }.thenBy { it })
        // The remainder is below the number of parts, so the cursor never wraps and each part gets
        // at most one extra rial; in the example index 0 gets it, giving [4, 3, 3].
        var cursor = 0
        while (remainder > 0L) {
            shares[order[cursor % order.size]] += 1L
            remainder -= 1L
            cursor += 1
        }
        return shares
    }

    /**
     * Returns `(value * multiplier) / divisor` rounded half-up. Convenient for proportional
     * proration such as `(lineVat * returnedQty) / soldQty`.
     *
     * @throws IllegalArgumentException if [divisor] is not strictly positive.
     */
    fun roundHalfUpScaled(value: Long, multiplier: Long, divisor: Long): Long {
        // The product is formed in BigInteger, so value * multiplier cannot overflow before the
        // division; for example 1000 * 2 / 3 gives (2000 + 1) / 3 = 667.
        require(divisor > 0L) { "divisor must be positive" }
        val product = BigInteger.valueOf(value).multiply(BigInteger.valueOf(multiplier))
        return roundHalfUp(product, BigInteger.valueOf(divisor))
    }

    private fun roundHalfUp(numerator: BigInteger, denominator: BigInteger): Long {
        // Rounding is done on the magnitude and the sign is put back afterwards, so halves move
        // away from zero: -7 / 2 gives (7 + 1) / 2 = 4, then -4.
        val negative = numerator.signum() < 0
        // Adding floor(denominator / 2) then dividing truncates, which for a non-negative quotient
        // is round-half-up of magnitude.
        val magnitude = numerator.abs().add(denominator.shiftRight(1)).divide(denominator)
        val signed = if (negative) magnitude.negate() else magnitude
        // Overflow must fail, not wrap.
        if (signed > BigInteger.valueOf(Long.MAX_VALUE) || signed < BigInteger.valueOf(Long.MIN_VALUE)) {
            throw ArithmeticException("rounded amount does not fit in Long: $signed")
        }
        return signed.toLong()
    }
}
