/*
 * The user gives three of a, b, c, dA, dB, dY, including at least one side; each angle is opposite
 * the side at the same index. calcAll completes all six in place, and calc then derives area,
 * perimeter and both circle radii as strings. After calc the fields hold the whole triangle, so
 * check counts six until clear runs.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class TriangleModel : BaseGeometryCalcModel() {
    /**
     * 边 a、b、c；dA、dB、dY 为各边所对的角（度）
     */
    var a = 0.0
    var b = 0.0
    var c = 0.0
    var dA = 0.0
    var dB = 0.0
    var dY = 0.0

    var area = ""
    var circumference = ""
    var internalCircleR = ""
    var outerCircleR = ""

    /**
     * Fills in the missing sides and angles from the three given values (at least one side).
     * Two angles and a side use the law of sines; two sides with the angle between them the law
     * of cosines; two sides with an angle opposite one of them take the acute solution. An
     * impossible triangle ends with a side or angle that is not positive (or NaN) and fails.
     */
    private fun calcAll() {
        val s = doubleArrayOf(a, b, c)
        val d = doubleArrayOf(dA, dB, dY)
        val angles = d.count { it > 0 }
        // m is the first missing side, if any
        val m = s.indexOfFirst { it <= 0 }
        if (angles == 2) {
            // The angles sum to 180, so the missing one follows: 50 and 60 leave 70. A sum of 180
            // or more leaves an angle that is not positive, and the side computed from it then
            // fails the require below.
            d[d.indexOfFirst { it <= 0 }] = 180 - d.sum()
        }
        if (angles >= 2) {
            val i = s.indexOfFirst { it > 0 }
            // k is the law-of-sines ratio, side over sine of the opposite angle, taken from the
            // given side.
            val k = s[i] / sin(Math.toRadians(d[i]))
            for (j in 0..2) if (s[j] <= 0) s[j] = ScaleUtils.scale(k * sin(Math.toRadians(d[j])))
        } else if (angles == 1 && m >= 0) {
            // The known angle lies between the two given sides exactly when it is opposite the
            // missing side. a=3, b=4, dY=90 gives c=5.
            if (d[m] > 0) {
                val (x, y) = (0..2).filter { it != m }
                s[m] = ScaleUtils.scale(sqrt(s[x].pow(2) + s[y].pow(2) - 2 * s[x] * s[y] * cos(Math.toRadians(d[m]))))
            } else {
                val x = d.indexOfFirst { it > 0 }
                val y = (0..2).first { it != m && it != x }
                // asin returns only the acute angle. A ratio above 1 gives NaN, which carries into
                // the missing side and fails the require below.
                d[y] = ScaleUtils.scaleDegrees(Math.toDegrees(asin(s[y] * sin(Math.toRadians(d[x])) / s[x])))
                d[m] = 180 - d[x] - d[y]
                s[m] = ScaleUtils.scale(s[x] * sin(Math.toRadians(d[m])) / sin(Math.toRadians(d[x])))
            }
        }
        require(s.all { it > 0 })
        for (j in 0..2) {
            if (d[j] <= 0) {
                val (x, y) = (0..2).filter { it != j }
                // Law of cosines: for sides 3, 4, 5 the angle opposite 5 comes out as 90.
                d[j] = ScaleUtils.scaleDegrees(Math.toDegrees(acos((s[x].pow(2) + s[y].pow(2) - s[j].pow(2)) / (2 * s[x] * s[y]))))
            }
        }
        a = s[0]
        b = s[1]
        c = s[2]
        dA = d[0]
        dB = d[1]
        dY = d[2]
    }

    override fun calc(): Boolean {
        try {
            calcAll()
            val p = (a + b + c) / 2
            // Heron; sides that break the triangle inequality give NaN, which ScaleUtils rejects.
            val s = sqrt(p * (p - a) * (p - b) * (p - c))
            area = ScaleUtils.scaleSquareM(s)
            circumference = ScaleUtils.scaleM(a + b + c)
            // Sides 3, 4 and 5 give r=1 and R=2.5.
            internalCircleR = ScaleUtils.scaleM(s / p)
            outerCircleR = ScaleUtils.scaleM(a * b * c / (4 * s))
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    /**
     * Any three of the six values, at least one of them a side.
     */
    override fun check(): Boolean {
        var count = 0
        arrayOf(a, b, c, dA, dB, dY).forEach { if (it > 0) count++ }
        return count == 3 && (a > 0 || b > 0 || c > 0)
    }

    override fun clear() {
        a = 0.0
        b = 0.0
        c = 0.0
        dA = 0.0
        dB = 0.0
        dY = 0.0
    }
}
