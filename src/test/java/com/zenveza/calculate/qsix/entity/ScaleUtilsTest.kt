/*
 * Checks ScaleUtils, which converts values from a chosen unit into metres, square or cubic metres,
 * or degrees, and formats results rounded with the base unit appended.
 */
package com.zenveza.calculate.qsix.entity

import org.junit.Assert.assertEquals
import org.junit.Test

class ScaleUtilsTest {
    @Test
    fun unitsConvertToMetres() {
        assertEquals(0.25, ScaleUtils.transformM("cm", 25.0), 1e-12)
        assertEquals(0.0003, ScaleUtils.transformSquareM("cm²", 3.0), 1e-15)
        assertEquals(0.005, ScaleUtils.transformCubeM("dm³", 5.0), 1e-15)
    }

    @Test
    fun anglesBecomeDegrees() {
        // unitDegree holds the angle units as degrees, radians and degrees-minutes-seconds. With
        // degrees the three extra fields are ignored.
        val (deg, rad, dms) = ScaleUtils.unitDegree
        assertEquals(30.0, ScaleUtils.transformDegree(deg, 30.0, 9.0, 9.0, 9.0), 0.0)
        assertEquals(180.0, ScaleUtils.transformDegree(rad, Math.PI, 0.0, 0.0, 0.0), 1e-9)
        // the main field is ignored; 12°30′36″
        assertEquals(12.51, ScaleUtils.transformDegree(dms, 99.0, 12.0, 30.0, 36.0), 1e-9)
    }

    @Test
    fun resultsAreRoundedAndCarryTheBaseUnit() {
        // Plain values round to three places and degrees to two. Trailing zeros are dropped, so
        // 24.0 prints as "24", and 0.0001 rounds to "0".
        assertEquals(3.142, ScaleUtils.scale(Math.PI), 0.0)
        assertEquals(36.87, ScaleUtils.scaleDegrees(36.8699), 0.0)
        assertEquals("2.5m", ScaleUtils.scaleM(2.5004))
        assertEquals("24m²", ScaleUtils.scaleSquareM(24.0))
        assertEquals("0m³", ScaleUtils.scaleCubeM(0.0001))
        assertEquals("106.26°", ScaleUtils.scaleDegreesS(106.2602))
    }
}
