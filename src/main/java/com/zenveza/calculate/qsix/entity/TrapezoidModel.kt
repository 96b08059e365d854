/*
 * Works from the parallel sides a and b and the height h, all of which must be positive. The area
 * is always computed; type decides whether the isosceles leg is computed too.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.sqrt

class TrapezoidModel : BaseGeometryCalcModel() {
    /**
     * 上底
     */
    var a = 0.0
    /**
     * 下底
     */
    var b = 0.0
    /**
     * 高
     */
    var h = 0.0
    /* 1 求面积, 2 求腰长和面积（等腰梯形） */
    var type = 1
    /**
     * 腰长
     */
    var l = ""
    /**
     * 面积
     */
    var area = ""

    /**
     * The leg is that of an isosceles trapezoid: a=2, b=8, h=4 gives l=5 and area 20.
     */
    override fun calc(): Boolean {
        try {
            area = ScaleUtils.scaleSquareM((a + b) * h / 2)
            if (type != 1) {
                // Each leg spans half the difference of the bases horizontally, hence (b−a)²/4
                // under the root. Swapping a and b gives the same length.
                l = ScaleUtils.scaleM(sqrt(h * h + (b - a) * (b - a) / 4))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        return a > 0 && b > 0 && h > 0
    }

    /**
     * type is kept.
     */
    override fun clear() {
        a = 0.0
        b = 0.0
        h = 0.0
    }
}
