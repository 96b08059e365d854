/*
 * Completes a circle from one of d, area or circumference, keeping rounded numbers and their
 * formatted strings from ScaleUtils.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.PI
import kotlin.math.pow
import kotlin.math.sqrt

class CircularModel : BaseGeometryCalcModel() {
    var d: Double = 0.0
    var area: Double = 0.0
    var circumference: Double = 0.0
    var dS= ""
    var areaS= ""
    var circumferenceS= ""
    override fun calc(): Boolean {
        try {
            // calc enforces no single input; if several are positive, d wins and the rest are
            // recomputed from it.
            if(d > 0) {
                area = ScaleUtils.scale(PI * (d / 2).pow(2))
                circumference = ScaleUtils.scale(d* PI)
            } else if(area > 0) {
                // area≈78.54 (25π) gives d = 2*sqrt(25) = 10 and circumference ≈ 31.42.
                d = ScaleUtils.scale(2 * sqrt(area / PI))
                circumference = ScaleUtils.scale(d* PI)
            } else if(circumference > 0) {
                d = ScaleUtils.scale(circumference/ PI)
                area = ScaleUtils.scale(PI * (d / 2).pow(2))
            }
            // The strings are rebuilt even when no input is positive, formatting zeros.
            dS = ScaleUtils.scaleM(d)
            areaS = ScaleUtils.scaleSquareM(area)
            circumferenceS = ScaleUtils.scaleM(circumference)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        var count = 0
        arrayOf(d, area, circumference).forEach {
            if (it > 0) count++
        }
        return count == 1
    }

    /**
     * The dS, areaS and circumferenceS strings keep their last values.
     */
    override fun clear() {
        d = 0.0
        area = 0.0
        circumference = 0.0
    }
}
