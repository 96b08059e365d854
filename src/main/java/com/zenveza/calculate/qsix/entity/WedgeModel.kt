/*
 * check requires all four dimensions to be positive. calc writes the rounded cubic-metre string
 * into volume, and clear zeroes the inputs but keeps volume.
 */
package com.zenveza.calculate.qsix.entity

class WedgeModel : BaseGeometryCalcModel() {
    /**
     * 底面长
     */
    var a = 0.0
    /**
     * 底面宽
     */
    var b = 0.0
    /**
     * 顶棱长
     */
    var c = 0.0
    /**
     * 高
     */
    var h = 0.0
    /**
     * 体积
     */
    var volume = ""

    /**
     * Base a×b, top edge c parallel to a, height h: V = b·h·(2a+c)/6. With c=a it is the
     * triangular prism a·b·h/2; a=3, b=2, c=3, h=4 gives 12.
     */
    override fun calc(): Boolean {
        try {
            // a=2, b=3, c=1, h=4 gives 3·4·5/6 = 10.
            volume = ScaleUtils.scaleCubeM(b * h * (2 * a + c) / 6)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }

    override fun check(): Boolean {
        return a > 0 && b > 0 && c > 0 && h > 0
    }

    override fun clear() {
        a = 0.0
        b = 0.0
        c = 0.0
        h = 0.0
    }
}
