/*
 * Cube calculator: check() accepts any positive edge a, calc() turns it into body diagonal,
 * surface area and volume text, and clear() resets only a.
 */
package com.zenveza.calculate.qsix.entity

import java.lang.Math.pow
import kotlin.math.sqrt

class CubeModel : BaseGeometryCalcModel() {
    /**
     * 边长
     */
    var a = 0.0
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
        // sqrt(3a²) equals a·√3, so a = 2 gives a diagonal of about 3.46, an area of 24 and a
        // volume of 8.
        try {
            // 求体对角线
            diagonal = ScaleUtils.scaleM(sqrt(3.0 * pow(a, 2.0)))
            // 求表面积
            area = ScaleUtils.scaleSquareM(6 * pow(a, 2.0))
            // 求体积
            volume = ScaleUtils.scaleCubeM(pow(a, 3.0))
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        return a > 0
    }

    override fun clear() {
        a = 0.0
    }
}
