/*
 * Rhombus calculator: check() needs a positive side a and angle d, calc() derives both diagonals,
 * the area and the perimeter, and clear() zeroes the inputs. The angle d is in degrees.
 */
package com.zenveza.calculate.qsix.entity

import kotlin.math.cos
import kotlin.math.sin

class DiamondModel : BaseGeometryCalcModel() {
    /**
     * 边长
     */
    var a = 0.0
    /**
     * 一个内角度数
     */
    var d = 0.0
    /**
     * 横向对角线
     */
    var diagonalD = ""
    /**
     * 纵向对角线
     */
    var diagonalF = ""
    /**
     * 面积
     */
    var area = ""
    /**
     * 周长
     */
    var circumference = ""

    override fun calc(): Boolean {
        // Each diagonal bisects the inner angle, hence d / 2. For example, a = 2, d = 60 gives
        // diagonalD = 4·cos30° ≈ 3.46, diagonalF = 4·sin30° = 2, an area of 4·sin60° ≈ 3.46 and a
        // perimeter of 8.
        try {
            // 求横向对角线
            diagonalD = ScaleUtils.scaleM(2 * a * cos(Math.toRadians(d / 2)))
            // 求纵向对角线
            diagonalF = ScaleUtils.scaleM(2 * a * sin(Math.toRadians(d / 2)))
            // 求面积
            area = ScaleUtils.scaleSquareM(a * a * sin(Math.toRadians(d)))
            // 求周长
            circumference = ScaleUtils.scaleM(4 * a)
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    override fun check(): Boolean {
        return a > 0 && d > 0
    }

    override fun clear() {
        a = 0.0
        d = 0.0
    }
}
