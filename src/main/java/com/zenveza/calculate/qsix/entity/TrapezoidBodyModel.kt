/*
 * Computes the volume of a solid whose bottom and top are parallel rectangles. check needs all
 * five dimensions positive. calc writes the rounded cubic-metre string into volume, and clear
 * zeroes the inputs but keeps the last result.
 */
package com.zenveza.calculate.qsix.entity

class TrapezoidBodyModel : BaseGeometryCalcModel() {
    /**
     * 下底长、上底长
     */
    var a = 0.0
    var a1 = 0.0
    /**
     * 下底宽、上底宽
     */
    var b = 0.0
    var b1 = 0.0
    /**
     * 高
     */
    var h = 0.0
    /**
     * 体积
     */
    var volume = ""

    /**
     * Rectangles a×b below and a1×b1 above: V = h/6·((2a+a1)b + (2a1+a)b1). Equal rectangles give
     * the cuboid a·b·h; a=4, b=2, a1=2, b1=1, h=3 gives 14.
     */
    override fun calc(): Boolean {
        try {
            volume = ScaleUtils.scaleCubeM(h / 6 * ((2 * a + a1) * b + (2 * a1 + a) * b1))
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        return a > 0 && a1 > 0 && b > 0 && b1 > 0 && h > 0
    }

    override fun clear() {
        a = 0.0
        a1 = 0.0
        b = 0.0
        b1 = 0.0
        h = 0.0
    }
}
