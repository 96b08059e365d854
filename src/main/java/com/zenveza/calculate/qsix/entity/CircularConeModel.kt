/*
 * Completes a right circular cone from two of r, h and l by Pythagoras, then formats lateral area,
 * total area and volume.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sqrt

class CircularConeModel : BaseGeometryCalcModel() {
    var r: Double = 0.0
    var h: Double = 0.0
    var l: Double = 0.0
    var area1 = ""
    var area2 = ""
    var volume = ""
    private fun calcAll() {
        // The first matching pair wins, so with all three positive l is recomputed. If l does not
        // exceed the given leg, the square root gets a non-positive argument.
        if (r > 0 && h > 0) {
            l = ScaleUtils.scale(sqrt(r.pow(2) + h.pow(2)))
        } else if (r > 0 && l > 0) {
            h = ScaleUtils.scale(sqrt(l.pow(2) - r.pow(2)))
        } else if (h > 0 && l > 0) {
            r = ScaleUtils.scale(sqrt(l.pow(2) - h.pow(2)))
        }
    }

    override fun calc(): Boolean {
        try {
            calcAll()
            // Slant is recomputed from r and h here. r=3, h=4 gives lateral 15π≈47.12, total
            // 24π≈75.40 and volume 12π≈37.70.
            area1 = ScaleUtils.scaleSquareM(PI * r * sqrt(r.pow(2) + h.pow(2)))
            area2 = ScaleUtils.scaleSquareM(PI * r.pow(2) + PI * r * sqrt(r.pow(2) + h.pow(2)))
            volume = ScaleUtils.scaleCubeM(PI * r.pow(2) * h / 3)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        var count = 0
        arrayOf(r, h, l).forEach {
            if (it > 0) count++
        }
        return count == 2
    }

    override fun clear() {
        r = 0.0
        h = 0.0
        l = 0.0
    }
}
