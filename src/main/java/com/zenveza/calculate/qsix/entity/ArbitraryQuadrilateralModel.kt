/*
 * Computes a quadrilateral's area in one of two modes chosen by type: one diagonal with two
 * heights onto it, or two diagonals and the angle between them in degrees.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.sin

class ArbitraryQuadrilateralModel : BaseGeometryCalcModel() {
    var type: Int = 1
    var d1: Double = 0.0
    var d2: Double = 0.0
    var h1: Double = 0.0
    var h2: Double = 0.0
    var d: Double = 0.0
    var area = ""
    override fun calc(): Boolean {
        try {
            if(type == 1) {
                // Two triangles sharing diagonal d1: d1=10, h1=3, h2=5 gives 10*8/2 = 40 before
                // scaling.
                area = ScaleUtils.scaleSquareM(d1 * (h1 + h2) / 2)
            } else {
                // d1=6, d2=4, d=30 gives 6*4*0.5/2 = 6.
                area = ScaleUtils.scaleSquareM(d1 * d2 * sin(Math.toRadians(d)) / 2)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        // Only the chosen mode's inputs are validated; the other mode's values are ignored.
        return if(type == 1) {
            d1 > 0 && h1 > 0 && h2 > 0
        } else {
            d1 > 0 && d2 > 0 && d > 0
        }
    }

    /**
     * type and the area string are left as they were.
     */
    override fun clear() {
        d1 = 0.0
        d2 = 0.0
        h1 = 0.0
        h2 = 0.0
        d = 0.0
    }
}
