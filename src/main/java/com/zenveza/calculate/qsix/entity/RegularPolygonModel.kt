/*
 * Solves a regular n-gon from n plus exactly one of side a, circumradius r1 or inradius r, filling
 * in the other two. It then formats area, perimeter, central angle and interior angle. check()
 * requires exactly one of the three lengths to be positive, so only one branch of calc() runs.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.cos
import kotlin.math.sin

class RegularPolygonModel : BaseGeometryCalcModel() {

    var a = 0.0
    var n = 0
    var r = 0.0
    var r1 = 0.0

    var area = ""
    var circumference = ""
    var centerD = ""
    var interiorD = ""


    override fun calc(): Boolean {
        try {
            // Every length relation uses half this angle. For example, n=6, a=2 gives 60°, r1=2,
            // r≈1.73 and area≈10.39.
            val centralAngle = ScaleUtils.scaleDegrees(360.0 / n)
            if (a > 0) {
                r1 = ScaleUtils.scale(a / (2 * sin(Math.toRadians(centralAngle / 2))))
                r = ScaleUtils.scale(r1 * cos(Math.toRadians(centralAngle / 2)))
            } else if (r1 > 0) {
                a = ScaleUtils.scale(2 * r1 * sin(Math.toRadians(centralAngle / 2)))
                r = ScaleUtils.scale(r1 * cos(Math.toRadians(centralAngle / 2)))
            } else if (r > 0) {
                r1 = ScaleUtils.scale(r / cos(Math.toRadians(centralAngle / 2)))
                a = ScaleUtils.scale(2 * r1 * sin(Math.toRadians(centralAngle / 2)))
            }
            // The area is the sum of n isosceles triangles, each with two sides r1 enclosing the
            // central angle.
            area = ScaleUtils.scaleSquareM(r1 * r1 * sin(Math.toRadians(centralAngle)) * n / 2)
            circumference = ScaleUtils.scaleM(a*n)
            centerD = ScaleUtils.scaleDegreesS(centralAngle)
            // The interior angle is 180 minus the central angle, e.g. 120 for a hexagon.
            interiorD = ScaleUtils.scaleDegreesS(180-centralAngle)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        var radiusCount = 0
        arrayOf(a,r1,r).forEach { if (it>0)radiusCount ++ }
        return n>0 && radiusCount==1
    }

    override fun clear() {
        n = 0
        a = 0.0
        r1 = 0.0
        r = 0.0
    }
}
