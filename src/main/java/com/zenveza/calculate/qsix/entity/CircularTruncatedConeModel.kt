/*
 * Frustum calculator: check() requires both radii and the height to be positive, then calc()
 * derives the slant height, lateral area, total surface area and volume, and stores each as text.
 * clear() zeroes only the three inputs and leaves the previous result strings in place.
 */
package com.zenveza.calculate.qsix.entity

import java.lang.Math.pow
import kotlin.math.PI
import kotlin.math.sqrt

class CircularTruncatedConeModel : BaseGeometryCalcModel() {
    /**
     * 半径1
     */
    var r1 = 0.0
    /**
     * 半径2
     */
    var r = 0.0
    /**
     * 高
     */
    var h = 0.0
    /**
     * 母线（斜高）
     */
    var l = ""
    /**
     * 侧面积
     */
    var area1 = ""
    /**
     * 表面积
     */
    var area2 = ""
    /**
     * 体积
     */
    var volume = ""

    override fun calc(): Boolean {
        try {
            // 求母线（斜高）
            val s = sqrt((r1 - r) * (r1 - r) + pow(h, 2.0))
            // The slant height is the hypotenuse of the radius difference and h, and both area
            // formulas reuse it. For example, r1 = 4, r = 1, h = 4 gives sqrt(9 + 16) = 5.
            l = ScaleUtils.scaleM(s)
            // 求侧面积（上+下）
            area1 = ScaleUtils.scaleSquareM(PI * s * (r1 + r))
            // 求表面积
            area2 = ScaleUtils.scaleSquareM(PI * s * (r1 + r) + PI * (pow(r, 2.0) + pow(r1, 2.0)))
            // 求体积
            volume = ScaleUtils.scaleCubeM((pow(r1, 2.0) + r1 * r + pow(r, 2.0)) * PI * h / 3)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        return r1 > 0 && r > 0 && h > 0
    }

    override fun clear() {
        r1 = 0.0
        r = 0.0
        h = 0.0
    }
}
