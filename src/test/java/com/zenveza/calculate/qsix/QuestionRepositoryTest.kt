package com.zenveza.calculate.qsix

import com.zenveza.calculate.qsix.util.QuestionRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class QuestionRepositoryTest {
    private val repo = QuestionRepository

    @Test
    fun formulasAndTypesAreFilteredByGrade() {
        assertEquals(listOf("乘法公式", "一元二次方程", "勾股定理"), repo.queryFormulaTypes("初中"))
        assertFalse("勾股定理" in repo.queryFormulaTypes("高中"))
        assertTrue(repo.loadContent("初中", "勾股定理").contains("a²+b²=c²"))
        assertEquals("", repo.loadContent("高中", "勾股定理"))
        assertEquals(listOf("函数", "三角与数列"), repo.queryByGrade("高中").map { it.title })
        assertTrue(repo.getQuestions("初中", "函数").isEmpty())
        assertEquals(listOf(201L, 202L, 203L, 204L), repo.getQuestions("高中", "函数").map { it.id })
    }

    @Test
    fun answersCountOncePerQuestionAndTheLastOneFillsTheWrongBook() {
        fun doneAndCount() = repo.queryByGrade("初中")[0].let { it.done to it.count }
        assertEquals(0 to 8, doneAndCount())
        repo.recordAnswer("101", 0)
        repo.recordAnswer("102", 1)
        repo.recordAnswer("102", 1)
        assertEquals(2 to 8, doneAndCount())
        assertEquals(listOf(102L), repo.getWrongQuestions().map { it.id })
        repo.recordAnswer("102", 0)
        assertEquals(2 to 8, doneAndCount())
        assertTrue(repo.getWrongQuestions().isEmpty())
        assertEquals(0, repo.queryByGrade("高中")[0].done)
    }

    @Test
    fun wrongBookHoldsFullQuestionsOfEveryGrade() {
        repo.recordAnswer("203", 1)
        repo.recordAnswer("106", 1)
        val wrong = repo.getTypeOneQuestions()
        assertEquals(listOf(106L, 203L), wrong.map { it.id })
        assertEquals(wrong.map { it.id }, repo.getWrongQuestions().map { it.id })
        wrong[0].apply {
            assertEquals(listOf("-2", "2", "10", "-10"), listOf(ansA, ansB, ansC, ansD))
            assertEquals("A", answer)
            assertEquals(1, done)
            assertEquals("", myAnswer)
        }
    }

    @Test
    fun collectTogglesPerQuestion() {
        assertFalse(repo.isCollected("201"))
        repo.setCollected("201", 1)
        repo.setCollected("112", 1)
        assertTrue(repo.isCollected("201"))
        assertFalse(repo.isCollected("202"))
        assertEquals(listOf(112L, 201L), repo.getCollectedQuestions().map { it.id })
        assertEquals(1, repo.getOtherTypeQuestions()[0].collection)
        repo.setCollected("201", 0)
        assertFalse(repo.isCollected("201"))
        assertEquals(listOf(112L), repo.getOtherTypeQuestions().map { it.id })
    }
}
