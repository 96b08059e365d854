/*
 * Unit tests for the shape models, with no Android involved. Known values are set as fields;
 * check() says whether they are enough to solve, and calc() derives the rest, returning false when
 * no such shape exists. clear() empties the inputs. Results are strings rounded by ScaleUtils in
 * the base unit, so three-place rounding shows in the expected values.
 */
package com.zenveza.calculate.qsix.entity

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class GeometryModelsTest {
    @Test
    fun sphereFromAnyOneValue() {
        val m = SphereModel()
        m.r = 1.0
        assertTrue(m.check() && m.calc())
        // With r = 1: area 4π ≈ 12.566 and volume 4/3·π ≈ 4.189.
        assertEquals(listOf("2m", "12.566m²", "4.189m³"), listOf(m.rS, m.areaS, m.volumeS))
        m.clear()
        // The volume alone is enough, and 4.189 leads back to the same rS as r = 1 did.
        m.volume = 4.189
        assertTrue(m.check() && m.calc())
        assertEquals("2m", m.rS)
        // Area added on top of volume makes two inputs, which check() rejects; exactly one value
        // may be set.
        m.area = 3.0
        assertFalse(m.check())
    }

    @Test
    fun trapezoidAreaAndLeg() {
        val m = TrapezoidModel()
        m.a = 2.0; m.b = 8.0; m.h = 4.0
        assertTrue(m.check() && m.calc())
        // (2 + 8)/2 · 4 = 20.
        assertEquals("20m²", m.area)
        // Type 2 asks calc for the leg. With the bases centred, leg = √(((8−2)/2)² + 4²) = √(9 +
        // 16) = 5.
        m.type = 2
        assertTrue(m.calc())
        assertEquals("5m", m.l)
        m.clear()
        assertFalse(m.check())
        // clear() empties the lengths but keeps the chosen type.
        assertEquals(2, m.type)
    }

    @Test
    fun trapezoidBodyAndWedgeVolumes() {
        val body = TrapezoidBodyModel()
        body.a = 4.0; body.b = 2.0; body.a1 = 2.0; body.b1 = 1.0
        assertFalse(body.check())
        body.h = 3.0
        assertTrue(body.check() && body.calc())
        // h/6·(a·b + a1·b1 + (a+a1)(b+b1)) = 3/6·(8 + 2 + 6·3) = 14.
        assertEquals("14m³", body.volume)

        val wedge = WedgeModel()
        wedge.a = 3.0; wedge.b = 2.0; wedge.c = 3.0; wedge.h = 4.0
        assertTrue(wedge.check() && wedge.calc())
        // b·h/6·(2a + c) = 2·4/6·(6 + 3) = 12.
        assertEquals("12m³", wedge.volume)
        wedge.clear()
        assertFalse(wedge.check())
    }

    private fun triangle(a: Double = 0.0, b: Double = 0.0, c: Double = 0.0, dA: Double = 0.0, dB: Double = 0.0, dY: Double = 0.0) =
        TriangleModel().also { it.a = a; it.b = b; it.c = c; it.dA = dA; it.dB = dB; it.dY = dY }

    private fun assert345(m: TriangleModel) {
        assertTrue(m.check())
        assertTrue(m.calc())
        assertEquals(listOf("6m²", "12m", "1m", "2.5m"), listOf(m.area, m.circumference, m.internalCircleR, m.outerCircleR))
    }

    @Test
    fun triangleFromSidesAndAngles() {
        assert345(triangle(a = 3.0, b = 4.0, c = 5.0))
        assert345(triangle(a = 3.0, b = 4.0, dY = 90.0))               // two sides and the angle between
        assert345(triangle(a = 3.0, c = 5.0, dY = 90.0))               // two sides, angle opposite one
        // 36.8698976° is the angle opposite side 3 in the 3-4-5 triangle, since tan = 3/4.
        assert345(triangle(c = 5.0, dA = 36.8698976, dY = 90.0))       // one side, two angles
        val m = triangle(a = 3.0, b = 4.0, c = 5.0).also { it.calc() }
        // calc() also fills in the missing angles, rounded to two places.
        assertEquals(90.0, m.dY, 0.0)
        assertEquals(36.87, m.dA, 0.0)
    }

    @Test
    fun triangleNeedsThreeValuesWithASide() {
        // Three angles fix the shape but not the size, so a side is required. Exactly three values
        // are needed: two are too few and four too many.
        assertFalse(triangle(dA = 60.0, dB = 60.0, dY = 60.0).check())
        assertFalse(triangle(a = 3.0, b = 4.0).check())
        assertFalse(triangle(a = 3.0, b = 4.0, c = 5.0, dA = 30.0).check())
    }

    @Test
    fun impossibleTrianglesFail() {
        // 1 + 2 < 5 breaks the triangle inequality. The angles 100° and 90° exceed 180° together.
        // Side b = 3 against a = 1 opposite 60° would need sin B = 3·sin 60° > 1.
        assertFalse(triangle(a = 1.0, b = 2.0, c = 5.0).calc())
        assertFalse(triangle(a = 1.0, dA = 100.0, dB = 90.0).calc())
        assertFalse(triangle(a = 1.0, b = 3.0, dA = 60.0).calc())
    }
}
