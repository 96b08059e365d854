/*
 * Solves a right triangle from any two of legs a and b, hypotenuse c and the angle dA opposite b.
 * It then formats area, perimeter, the inscribed and circumscribed radii, and the height onto the
 * hypotenuse. check() accepts exactly two positive inputs, because calcAll() takes the first
 * matching pair in a fixed order and overwrites the rest.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.atan
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

class RightTriangleModel: BaseGeometryCalcModel() {

    var a = 0.0
    var b = 0.0
    var c = 0.0
    var dA = 0.0

    var area = ""
    var circumference = ""
    var internalCircleR = ""
    var outerCircleR = ""
    var h = ""

    /**
     * Fills in the two missing values in place. If no pair of inputs is positive, nothing changes.
     */
    private fun calcAll() {
        when {
            a>0 && b>0->{
                c = ScaleUtils.scale(sqrt(a.pow(2) + b.pow(2)))
                dA = ScaleUtils.scaleDegrees(Math.toDegrees(atan(b / a)))
            }
            b>0 && c >0 ->{
                a = ScaleUtils.scale(sqrt(c.pow(2) - b.pow(2)))
                dA = ScaleUtils.scaleDegrees(Math.toDegrees(atan(b / a)))
            }
            // Since dA faces b, tan(dA) = b/a, so a = b/tan(dA).
            b>0 && dA>0 ->{
                a = ScaleUtils.scale(b / tan(Math.toRadians(dA)))
                c = ScaleUtils.scale(sqrt(a.pow(2) + b.pow(2)))
            }
            a>0 && c >0 ->{
                b = ScaleUtils.scale(sqrt(c.pow(2) - a.pow(2)))
                dA = ScaleUtils.scaleDegrees(Math.toDegrees(atan(b / a)))
            }
            a>0 && dA>0 ->{
                b = ScaleUtils.scale(a * tan(Math.toRadians(dA)))
                c = ScaleUtils.scale(sqrt(a.pow(2) + b.pow(2)))
            }
            // Since dA faces b, b = c·sin(dA), and a then follows by Pythagoras.
            c >0 && dA>0 ->{
                b = ScaleUtils.scale(sin(Math.toRadians(dA)) * c)
                a = ScaleUtils.scale(sqrt(c.pow(2) - b.pow(2)))
            }
        }
    }

    override fun calc(): Boolean {
        try {
            calcAll()
            area = ScaleUtils.scaleSquareM((a * b) /2)
            circumference = ScaleUtils.scaleM(a + b + c)
            // This is the inradius of a right triangle. For example, a=3, b=4 gives c=5, dA≈53.13,
            // area 6, inradius 1, circumradius 2.5 and height 2.4.
            internalCircleR = ScaleUtils.scaleM((a + b - c)/2)
            outerCircleR = ScaleUtils.scaleM(c/2)
            // The height onto the hypotenuse is twice the area divided by c.
            h = ScaleUtils.scaleM(a * b / c)
        }catch (e:Exception){
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        var count = 0
        arrayOf(a,b,c,dA).forEach { if (it>0)count ++ }
        return count == 2
    }

    override fun clear() {
        a = 0.0
        b = 0.0
        c = 0.0
        dA = 0.0
    }
}
