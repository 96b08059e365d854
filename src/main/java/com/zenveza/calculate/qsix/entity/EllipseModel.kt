/*
 * Ellipse calculator: check() needs both semi-axes positive, calc() formats the area, an
 * approximate perimeter and the focal distance, and clear() zeroes a and b.
 */
package com.zenveza.calculate.qsix.entity

import java.lang.Math.pow
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sqrt

class EllipseModel : BaseGeometryCalcModel() {
    /**
     * 长半轴
     */
    var a = 0.0
    /**
     * 短半轴
     */
    var b = 0.0
    /**
     * 面积
     */
    var area = ""
    /**
     * 周长
     */
    var circumference = ""
    /**
     * 焦距
     */
    var focalLength = ""

    override fun calc(): Boolean {
        // The absolute value makes the focal distance the same whichever axis is longer. For
        // example, a = 5, b = 3 gives 2·√16 = 8, an area of 15π ≈ 47.12 and a perimeter of π(12 −
        // √15) ≈ 25.53.
        try {
            // 求面积
            area = ScaleUtils.scaleSquareM(a * b * PI)
            // 求周长 派 * [1.5（a+b）-√ab]
            circumference = ScaleUtils.scaleM(PI * (1.5 * (a + b) - sqrt(a * b)))
            // 求焦距
            focalLength = ScaleUtils.scaleM(2 * sqrt(abs(pow(b, 2.0) - pow(a, 2.0))))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        return a > 0 && b > 0
    }

    override fun clear() {
        a = 0.0
        b = 0.0
    }
}
