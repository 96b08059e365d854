/*
 * Solves a circular arc from two known positive values among r, l, d, c and h, then formats sector
 * and segment results. check requires exactly two positive inputs; calc runs calcAll, which
 * derives the rest from the first matching pair, using iteration when only l and c or l and h are
 * known. area1 and circumference1 are the sector; area2 and circumference2 the segment bounded by
 * arc and chord.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class CicularArcModel : BaseGeometryCalcModel() {
    var r: Double = 0.0
    var l: Double = 0.0
    var d: Double = 0.0
    var c: Double = 0.0
    var h: Double = 0.0

    var area1 = ""
    var circumference1 = ""
    var area2 = ""
    var circumference2 = ""

    /**
     * 利用现有数据计算出所有
     */
    private fun calcAll() {
        // Pairs are tried in a fixed order, and every derived value is rounded by ScaleUtils
        // before later lines use it. Example: r=10, l=5π gives d=90, c≈14.142, h≈2.929.
        if(r > 0 && l > 0) {
            d = ScaleUtils.scaleDegrees(l * 180 / (r * PI))
            c= ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
            h = ScaleUtils.scale(r - r * cos(Math.toRadians(d / 2)))
        } else if(r > 0 && d > 0) {
            l = ScaleUtils.scale(d * PI * r / 180)
            c = ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
            h = ScaleUtils.scale(r - r * cos(Math.toRadians(d / 2)))
        } else if(r > 0 && c > 0) {
            d = ScaleUtils.scaleDegrees(2 * Math.toDegrees(asin((c / (2 * r)))))
            l = ScaleUtils.scale(d * PI * r / 180)
            h = ScaleUtils.scale(r - r * cos(Math.toRadians(d / 2)))
        } else if(r > 0 && h > 0) {
            // Half chord from the right triangle: (c/2)^2 = r^2 - (r-h)^2 = 2rh - h^2.
            c = ScaleUtils.scale(sqrt(r * 2 * h - h.pow(2)) * 2)
            d = ScaleUtils.scaleDegrees(2 * Math.toDegrees(asin((c / (2 * r)))))
            l = ScaleUtils.scale(d * PI * r / 180)
        } else if(l > 0 && d > 0) {
            r = ScaleUtils.scale((l * 180) / (d * PI))
            c= ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
            h = ScaleUtils.scale(r - r * cos(Math.toRadians(d / 2)))
        } else if(l > 0 && c > 0) { // 牛顿迭代法计算半径
            useLCCalcR()
            d = ScaleUtils.scaleDegrees(2 * Math.toDegrees(asin((c / (2 * r)))))
            h = ScaleUtils.scale(r - r * cos(Math.toRadians(d / 2)))
        } else if(l > 0 && h > 0) {
            useLHCalcR()
            d = ScaleUtils.scaleDegrees(l * 180 / (r * PI))
            c= ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
        } else if(d > 0 && c > 0) {
            r = ScaleUtils.scale((c / 2) / sin(Math.toRadians(d / 2)))
            l = ScaleUtils.scale(PI * d * r / 180)
            h= ScaleUtils.scale(r - r * cos(Math.toRadians(d / 2)))
        } else if(d > 0 && h > 0) {
            // Follows from h = r(1 - cos(d/2)); dividing h(1+cos) by 1-cos^2 equals h/(1-cos).
            r = ScaleUtils.scale((h * cos(Math.toRadians(d / 2)) + h) / (1 - cos(Math.toRadians(d / 2)).pow(2)))
            l = ScaleUtils.scale(PI * d * r / 180)
            c=  ScaleUtils.scale(2 * r * sin(Math.toRadians(d / 2)))
        } else if(c > 0 && h > 0) {
            // From r^2 = (c/2)^2 + (r-h)^2: c=8, h=2 gives r=20/4=5 and d=2*acos(3/5)≈106.26.
            r = ScaleUtils.scale((h.pow(2) + (c / 2).pow(2)) / (2 * h))
            d = ScaleUtils.scaleDegrees(2 * Math.toDegrees(acos((r - h) / r)))
            l = ScaleUtils.scale(PI * d * r / 180)
        }
    }

    /**
     * 拉格朗日牛顿下山法求半径
     */
    private fun useLCCalcR() {
        // Starting guess from the small-angle series l - c ≈ l^3/(24r^2); a real value needs l
        // greater than c. The local r shadows the field until the final store.
        var r = ((l.pow(3)) / (48 * (l / 2 - c / 2))).pow(0.5)
        var temp = 0.0
        while (abs(r - temp) > 0.00001) {
            temp = r
            // Scales r by the relative mismatch between c and the chord 2r·sin(l/2r) that the
            // current r gives, stopping once successive values differ by at most 0.00001.
            r *= 1 + (c - 2 * r * sin(l / (2 * r))) / ( c - l * cos(l / (2 * r)))
        }
        this.r = ScaleUtils.scale(r)
    }

    /**
     * 拉格朗日牛顿下山法求半径
     */
    private fun useLHCalcR() {
        // Starting guess from the small-angle sagitta h ≈ l^2/(8r).
        var r = (l.pow(2)) / (8 * h)
        var temp = 0.0
        while (abs(r - temp) > 0.00001) {
            temp = r
            // Drives r·cos(l/2r) - r + h, the gap between the given h and the height the current r
            // yields, toward zero.
            r *= 1 - ( r * cos(l / (2 * r)) - r + h ) / ( l / 2 * sin(l / (2 * r)) - h  )
        }
        this.r = ScaleUtils.scale(r)
    }

    override fun calc(): Boolean {
        try {
            calcAll()
            // d=90, r=10 gives 90*π*100/360 ≈ 78.54.
            area1 = ScaleUtils.scaleSquareM(d * PI * r.pow(2) / 360)
            circumference1 = ScaleUtils.scaleM(l + 2 * r)
            // Sector area l·r/2 minus the triangle c·(r-h)/2.
            area2 = ScaleUtils.scaleSquareM(0.5 * (l * r - c * (r - h) ))
            circumference2 = ScaleUtils.scaleM(l + c)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        var count = 0
        arrayOf(r, l, d, c, h).forEach {
            if (it > 0) count++
        }
        // Zero or negative values count as unknown.
        return count == 2
    }

    /**
     * Formatted result strings keep their last values.
     */
    override fun clear() {
        r = 0.0
        l = 0.0
        d = 0.0
        c = 0.0
        h = 0.0
    }
}
