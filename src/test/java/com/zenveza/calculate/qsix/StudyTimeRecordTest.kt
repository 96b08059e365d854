package com.zenveza.calculate.qsix

import android.content.ContentValues
import com.zenveza.calculate.qsix.entity.StudyTimeRecordModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePal
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The study-record queries as HomeFragment runs them: one row per day, updated by id, summed and counted. */
@RunWith(RobolectricTestRunner::class)
class StudyTimeRecordTest {
    private fun record(day: String, minutes: Int) = StudyTimeRecordModel().apply {
        today = day
        time = minutes
        save()
    }

    @Test
    fun dayRecordsAreFoundUpdatedSummedAndCounted() {
        LitePal.initialize(RuntimeEnvironment.getApplication())
        val cls = StudyTimeRecordModel::class.java
        assertNull(LitePal.where("today=?", "20240301").findFirst(cls))
        assertEquals(0, LitePal.sum(cls, "time", Int::class.java))
        assertEquals(0, LitePal.count(cls))

        val first = record("20240301", 1)
        assertEquals(1L, first.id)
        LitePal.update(cls, ContentValues().apply { put("time", 40) }, first.id)
        record("20240302", 15)

        val found = LitePal.where("today=?", "20240301").findFirst(cls)
        assertEquals(first.id, found.id)
        assertEquals(40, found.time)
        assertEquals(55, LitePal.sum(cls, "time", Int::class.java))
        assertEquals(2, LitePal.count(cls))
        assertEquals(1, LitePal.where("today=?", "20240302").count(cls))
        assertEquals(0, LitePal.where("today=?", "20240303").count(cls))
        // a quote in the value is data, not SQL
        assertEquals(0, LitePal.where("today=?", "x' OR '1'='1").count(cls))
    }
}
