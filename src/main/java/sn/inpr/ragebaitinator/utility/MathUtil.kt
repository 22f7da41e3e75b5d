/*
 * Small numeric helpers: page counts by ceiling division, sine and cosine that take degrees, and
 * uniform random values over a range. LocationUtil uses the degree trig for yaw offsets and random
 * circle points.
 */
package sn.inpr.ragebaitinator.utility

import kotlin.math.ceil
import kotlin.math.cos
import kotlin.math.sin

object MathUtil {
    /**
     * pages(10, 4) is ceil(2.5) = 3, and a size of 0 gives 0.
     */
    fun pages(size: Double, pageSize: Int): Int = ceil(size/pageSize).toInt()

    fun pages(size: Int, pageSize: Int): Int = pages(size.toDouble(), pageSize)

    fun rsin(angle: Double): Double = sin(Math.toRadians(angle))

    fun rcos(angle: Double): Double = cos(Math.toRadians(angle))

    fun rsin(angle: Int): Double = rsin(angle.toDouble())

    fun rcos(angle: Int): Double = rcos(angle.toDouble())

    fun rsin(angle: Float): Float = sin(Math.toRadians(angle.toDouble())).toFloat()

    fun rcos(angle: Float): Float = cos(Math.toRadians(angle.toDouble())).toFloat()

    fun random(min: Double, max: Double): Double = min + (max-min) * Math.random()

    /**
     * Truncation makes the range half-open: random(1, 3) yields only 1 or 2.
     */
    fun random(min: Int, max: Int): Int = min + ((max-min) * Math.random()).toInt()

    fun random(min: Long, max: Long): Long = min + ((max-min) * Math.random()).toLong()

    fun random(min: Float, max: Float): Float = min + (max-min) * Math.random().toFloat()

    fun randomBool(threshold: Double = 0.5): Boolean = Math.random() < threshold
}
