/*
 * Derives the remaining measurements of a parallelogram from sides a and b plus exactly one of the
 * angle dA, height h, diagonal d1 or diagonal d2. check() enforces that only one of these is
 * given. calc() fills in the other numeric fields through the branch for whichever one is
 * positive, then formats area, perimeter, the supplementary angle and the diagonal angle into
 * strings. clear() resets only the numeric inputs, so the output strings keep their last values.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class ParallelogramModel :BaseGeometryCalcModel(){

    var a = 0.0
    var b = 0.0
    var d1 = 0.0
    var d2 = 0.0
    var dA = 0.0

    var h = 0.0
    var area = ""
    var circumference = ""
    var dB = ""
    var dS = ""

    override fun calc(): Boolean {
        try {
            var angle = 0.0
            when{
                // h is measured onto side a, so sin(dA) = h/b. For example, a=4, b=2, h=1 gives
                // dA=30 and angle=150, d1≈5.82 facing the 150° angle and d2≈2.48 facing dA.
                h > 0 -> {
                    dA = ScaleUtils.scaleDegrees(Math.toDegrees(asin(h / b)))
                    d1 = ScaleUtils.scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(Math.toRadians(180 - dA))))
                    d2 = ScaleUtils.scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(Math.toRadians(dA))))
                    angle = 180 - dA
                }
                d1 > 0 -> {
                    // The law of cosines solved for the angle opposite d1 gives the angle that d1
                    // faces, and dA is its supplement.
                    angle = ScaleUtils.scaleDegrees(Math.toDegrees(acos((b.pow(2) + a.pow(2) - d1.pow(2)) / (2 * b * a))))
                    dA = ScaleUtils.scaleDegrees(180 - angle)
                    d2 = ScaleUtils.scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(Math.toRadians(dA))))
                    h = ScaleUtils.scale(sin(Math.toRadians(dA)) * b)
                }
                d2 > 0 -> {
                    // Here the law of cosines gives the angle opposite d2, which is dA itself, and
                    // d1 follows from the supplement.
                    dA = ScaleUtils.scaleDegrees(Math.toDegrees(acos((b.pow(2) + a.pow(2)- d2.pow(2)) / (2 * b * a))))
                    angle = ScaleUtils.scaleDegrees(180 - dA)
                    d1 = ScaleUtils.scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(Math.toRadians(angle))))
                    h = ScaleUtils.scale(sin(Math.toRadians(dA)) * b)
                }
                dA > 0 -> {
                    angle = ScaleUtils.scaleDegrees(180 - dA)
                    d1 = ScaleUtils.scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(Math.toRadians(angle))))
                    d2 = ScaleUtils.scale(sqrt(b.pow(2) + a.pow(2) - 2 * a * b * cos(Math.toRadians(dA))))
                    h = ScaleUtils.scale(sin(Math.toRadians(dA)) * b)
                }
            }

            area = ScaleUtils.scaleSquareM(a * h)
            circumference = ScaleUtils.scaleM(2 * a + 2 * b)
            dB = ScaleUtils.scaleDegreesS(angle)
            // The half diagonals and side b form a triangle at the point where the diagonals
            // cross. The law of cosines gives the angle facing b, and the stored value is its
            // supplement.
            dS = ScaleUtils.scaleDegreesS(180 - Math.toDegrees(acos(((d2 / 2.0).pow(2) + (d1 / 2.0).pow(2) - b.pow(2)) / ((d2 / 2.0) * 2 * (d1 / 2.0)))))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        var count = 0
        arrayOf(dA,h,d1,d2).forEach { if (it>0)count ++ }
        return a>0 && b>0 && count == 1
    }

    override fun clear() {
        a = 0.0
        b = 0.0
        dA = 0.0
        h = 0.0
        d1 = 0.0
        d2 = 0.0
    }
}
