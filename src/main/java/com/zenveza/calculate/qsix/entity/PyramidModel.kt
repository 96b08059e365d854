/*
 * Computes a pyramid's volume as bottomArea·h/3. For a regular polygon base it also computes the
 * slant height, lateral edge and surface areas. With type 1 the caller supplies bottomArea
 * directly. Any other type derives it from bottomN sides of length bottomA, overwriting bottomArea
 * before the shared volume line reads it.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.pow
import kotlin.math.sqrt
import kotlin.math.tan

class PyramidModel : BaseGeometryCalcModel() {

    var bottomArea = 0.0
    var h = 0.0
    var bottomN = 0
    var bottomA = 0.0
    /*正锥 正棱锥底面二元*/
    var type = 1

    var volume = ""
    var sideH = ""
    var l = ""
    var sideArea = ""
    var bottomAreaS = ""
    var area = ""

    override fun calc(): Boolean {
        try {
            if (type != 1) {
                // The slant height spans h and the base apothem bottomA / (2·tan(180°/n)). For
                // example, n=4, bottomA=2, h=3 gives apothem 1, slant ≈3.16, base area 4 and
                // volume 4.
                val sideHeight = sqrt(h.pow(2) + (bottomA / (2.0 * tan(Math.toRadians(180.0 / bottomN)))).pow(2))
                sideH = ScaleUtils.scaleM(sideHeight)
                // The lateral edge is the hypotenuse over half a base side and the slant height.
                l = ScaleUtils.scaleM(sqrt((bottomA / 2.0).pow(2) + sideHeight.pow(2)))
                val sideAreaValue = (bottomN * bottomA / 2) * sideHeight
                sideArea = ScaleUtils.scaleSquareM(sideAreaValue)
                bottomArea = bottomN * bottomA * bottomA / (4 * tan(Math.toRadians(180.0 / bottomN)))
                bottomAreaS = ScaleUtils.scaleSquareM(bottomArea)
                area = ScaleUtils.scaleSquareM(sideAreaValue + bottomArea)
            }
            volume = ScaleUtils.scaleCubeM((bottomArea * h) / 3)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        if (type == 1)
            return bottomArea > 0 && h > 0
        return bottomN > 0 && bottomA > 0 && h > 0
    }

    override fun clear() {
        bottomArea = 0.0
        h = 0.0
        bottomN = 0
        bottomA = 0.0
    }
}
