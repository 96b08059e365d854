/*
 * The user fills exactly one of radius, surface area or volume. calc derives the other two, rounds
 * them to 3 decimals and fills the display strings. clear resets the three inputs but leaves the
 * strings as they were.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.PI
import kotlin.math.cbrt
import kotlin.math.pow
import kotlin.math.sqrt

class SphereModel : BaseGeometryCalcModel() {
    var r: Double = 0.0
    var area: Double = 0.0
    var volume: Double = 0.0
    var rS = ""
    var areaS = ""
    var volumeS = ""

    /**
     * Priority is r, then surface area, then volume; the radius is derived first and the rest
     * from it. r=1 gives area≈12.566 and volume≈4.189.
     */
    override fun calc(): Boolean {
        try {
            if (r > 0) {
                area = ScaleUtils.scale(4 * PI * r.pow(2))
                volume = ScaleUtils.scale(4 * PI * r.pow(3) / 3)
            } else if (area > 0) {
                // The volume below comes from this rounded radius, not from the raw area.
                r = ScaleUtils.scale(sqrt(area / (4 * PI)))
                volume = ScaleUtils.scale(4 * PI * r.pow(3) / 3)
            } else if (volume > 0) {
                // Inverts V = 4πr³/3 with a cube root; a volume of 4.189 gives r ≈ 1.0.
                r = ScaleUtils.scale(cbrt(3 * volume / (4 * PI)))
                area = ScaleUtils.scale(4 * PI * r.pow(2))
            }
            rS = ScaleUtils.scaleM(ScaleUtils.scale(2 * r))
            areaS = ScaleUtils.scaleSquareM(area)
            volumeS = ScaleUtils.scaleCubeM(volume)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        var count = 0
        arrayOf(r, area, volume).forEach {
            if (it > 0) count++
        }
        // Exactly one input may be positive.
        return count == 1
    }

    override fun clear() {
        r = 0.0
        area = 0.0
        volume = 0.0
    }
}
