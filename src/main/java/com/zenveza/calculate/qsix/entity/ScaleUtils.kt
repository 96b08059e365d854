/*
 * Converts typed values to base units by multiplying by a power of the unit's size in metres, and
 * turns results into rounded numbers or display strings. The unit arrays serve both as the choices
 * offered and as lookup keys. Their order must match metres, and their texts must equal what
 * callers pass.
 */
package com.zenveza.calculate.qsix.entity

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Units offered by the geometry screens and the rounding of their results. Every input is turned
 * into metres (square metres, cubic metres) and angles into degrees; results come back in those
 * base units. Lengths keep 3 decimals and angles 2. A NaN or infinite value makes BigDecimal throw,
 * which the models report as a failed calculation.
 */
object ScaleUtils {
    val unitM = arrayOf("mm", "cm", "dm", "m", "km")
    val unitSquareM = arrayOf("mm²", "cm²", "dm²", "m²", "km²")
    val unitCubeM = arrayOf("mm³", "cm³", "dm³", "m³", "km³")

    /** Degrees, radians, and degrees/minutes/seconds typed into the three extra fields. */
    val unitDegree = arrayOf("°", "rad", "°′″")

    /** Size of each length unit in metres, index for index with unitM. */
    private val metres = doubleArrayOf(0.001, 0.01, 0.1, 1.0, 1000.0)

    private fun factor(units: Array<String>, unit: String, power: Int): Double {
        val i = units.indexOf(unit)
        // A unit missing from the array gives factor 1, so the value is taken as already in base
        // units. "cm²" gives 0.01² = 0.0001, which turns 250 cm² into 0.025 m².
        return if (i < 0) 1.0 else Math.pow(metres[i], power.toDouble())
    }

    fun transformM(unit: String, value: Double) = value * factor(unitM, unit, 1)

    fun transformSquareM(unit: String, value: Double) = value * factor(unitSquareM, unit, 2)

    fun transformCubeM(unit: String, value: Double) = value * factor(unitCubeM, unit, 3)

    /**
     * [deg] is the main field, read in degrees or radians; with the third unit the angle is
     * [d1] degrees, [d2] minutes and [d3] seconds instead.
     */
    fun transformDegree(unit: String, deg: Double, d1: Double, d2: Double, d3: Double): Double =
        when (unit) {
            unitDegree[1] -> Math.toDegrees(deg)
            // 30°15′36″ gives 30 + 0.25 + 0.01 = 30.26 degrees.
            unitDegree[2] -> d1 + d2 / 60 + d3 / 3600
            else -> deg
        }

    /**
     * BigDecimal.valueOf works from the double's shortest decimal text, so 1.2345 rounds HALF_UP
     * to 1.235.
     */
    private fun round(value: Double, digits: Int) =
        BigDecimal.valueOf(value).setScale(digits, RoundingMode.HALF_UP)

    /**
     * Trailing zeros are dropped and plain notation is kept: 2.500 prints as "2.5", and 1200
     * prints as "1200" rather than "1.2E+3".
     */
    private fun text(value: Double, digits: Int) =
        round(value, digits).stripTrailingZeros().toPlainString()

    fun scale(value: Double) = round(value, 3).toDouble()

    fun scaleDegrees(value: Double) = round(value, 2).toDouble()

    fun scaleM(value: Double) = text(value, 3) + unitM[3]

    fun scaleSquareM(value: Double) = text(value, 3) + unitSquareM[3]

    fun scaleCubeM(value: Double) = text(value, 3) + unitCubeM[3]

    fun scaleDegreesS(value: Double) = text(value, 2) + unitDegree[0]
}
