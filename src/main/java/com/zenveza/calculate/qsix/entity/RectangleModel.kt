/*
 * Computes the area, perimeter and diagonal of an a-by-b rectangle, plus the two angles the
 * diagonal makes with the sides.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sqrt

class RectangleModel :BaseGeometryCalcModel(){

    var a = 0.0
    var b = 0.0
    var dA = 0.0
    var dB = 0.0

    var area = ""
    var circumference = ""
    var diagonal = ""


    override fun calc(): Boolean {
        try {
            area = ScaleUtils.scaleSquareM(a*b)
            circumference = ScaleUtils.scaleM((a + b) * 2)
            diagonal = ScaleUtils.scaleM(sqrt(a.pow(2) + b.pow(2)))
            // This is the angle between side a and the diagonal. For example, a=3, b=4 gives
            // dA≈53.13 and dB≈36.87, its complement.
            dA = ScaleUtils.scaleDegrees(Math.toDegrees(atan(b / a)))
            dB = ScaleUtils.scaleDegrees(180-dA-90)
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        return a>0 && b>0
    }

    override fun clear() {
        a = 0.0
        b = 0.0
    }
}
