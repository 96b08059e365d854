/*
 * Cylinder calculator: check() needs a positive radius and height, calc() formats the lateral
 * area, total surface area and volume, and clear() zeroes only r and h.
 */
package com.zenveza.calculate.qsix.entity

import java.lang.Math.pow
import kotlin.math.PI

class CylinderModel : BaseGeometryCalcModel() {
    /**
     * 底面半径
     */
    var r = 0.0
    /**
     * 高
     */
    var h = 0.0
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
        // area2 adds the two end discs (2πr²) to the lateral 2πrh. For example, r = 1, h = 2 gives
        // a lateral area of 4π ≈ 12.57 and a total of 6π ≈ 18.85.
        try {
            // 求侧面积
            area1 = ScaleUtils.scaleSquareM(2 * PI * r * h)
            // 求表面积
            area2 = ScaleUtils.scaleSquareM(2 * PI * r * h + 2 * PI * pow(r, 2.0))
            // 求体积
            volume = ScaleUtils.scaleCubeM(PI * pow(r, 2.0) * h)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        return r > 0 && h > 0
    }

    override fun clear() {
        r = 0.0
        h = 0.0
    }
}
