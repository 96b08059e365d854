/*
 * Treats the ring as an annular sector between inner radius r and outer radius r1 spanning a
 * degrees. Each full-circle formula is scaled by a/360.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.pow

class RingModel : BaseGeometryCalcModel(){
    var a = 0.0
    var r = 0.0
    var r1 = 0.0

    var area = ""
    var circumference = ""
    var l1 = ""
    var l = ""

    override fun calc(): Boolean {
        try {
            area = ScaleUtils.scaleSquareM(Math.PI * (r1.pow(2) - r.pow(2)) / 360 * a)
            // The perimeter is two straight radial edges plus both arcs. For example, r1=2, r=1,
            // a=90 gives area≈2.36, l1≈3.14, l≈1.57 and perimeter≈6.71.
            circumference = ScaleUtils.scaleM((r1 - r) * 2 + Math.PI * 2 * (r1 + r) / 360 * a)
            l1 = ScaleUtils.scaleM(Math.PI * 2 * r1 / 360 * a)
            l = ScaleUtils.scaleM(Math.PI * 2 * r / 360 * a)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        return r1>0 && r>0 && a>0
    }

    override fun clear() {
        r1 = 0.0
        r = 0.0
        a = 0.0
    }

}
