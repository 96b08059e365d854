/*
 * Cuboid calculator: check() needs length, width and height all positive, calc() formats the body
 * diagonal, surface area and volume, and clear() zeroes only the inputs.
 */
package com.zenveza.calculate.qsix.entity

import java.lang.Math.pow
import kotlin.math.sqrt

class CuboidModel : BaseGeometryCalcModel() {
    /**
     * 长
     */
    var a = 0.0
    /**
     * 宽
     */
    var b = 0.0
    /**
     * 高
     */
    var c = 0.0
    /**
     * 体对角线
     */
    var diagonal = ""
    /**
     * 表面积
     */
    var area = ""
    /**
     * 体积
     */
    var volume = ""

    override fun calc(): Boolean {
        // Each face pair is counted twice in the area. For example, a = 1, b = 2, c = 2 gives an
        // area of 2·(2 + 4 + 2) = 16, a volume of 4 and a diagonal of sqrt(9) = 3.
        try {
            // 求体对角线
            diagonal = ScaleUtils.scaleM(sqrt(pow(a, 2.0) + pow(b, 2.0) + pow(c, 2.0)))
            // 求表面积
            area = ScaleUtils.scaleSquareM(2 * (a * b + b * c + c * a))
            // 求体积
            volume = ScaleUtils.scaleCubeM(a * b * c)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        return a > 0 && b > 0 && c > 0
    }

    override fun clear() {
        a = 0.0
        b = 0.0
        c = 0.0
    }
}
