/*
 * Calls QuestionRepository directly to check per-grade done counts, the wrong-answer list and
 * per-question collection flags. queryByGrade returns one row per question type, and each row's
 * done and count fields are compared as a pair.
 */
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
    fun answersCountOncePerQuestionAndTheLastOneFillsTheWrongBook() {
        // The first type of this grade has eight questions. Each id adds one to done once, however
        // often it is answered: 102 answered twice still adds one.
        fun doneAndCount() = repo.queryByGrade("初中")[0].let { it.done to it.count }
        assertEquals(0 to 8, doneAndCount())
        repo.recordAnswer("101", 0)
        repo.recordAnswer("102", 1)
        repo.recordAnswer("102", 1)
        assertEquals(2 to 8, doneAndCount())
        assertEquals(listOf(102L), repo.getWrongQuestions().map { it.id })
        // A later right answer takes 102 off the wrong list but leaves done at 2, and the other
        // grade's first type stays at 0.
        repo.recordAnswer("102", 0)
        assertEquals(2 to 8, doneAndCount())
        assertTrue(repo.getWrongQuestions().isEmpty())
        assertEquals(0, repo.queryByGrade("高中")[0].done)
    }

    @Test
    fun collectTogglesPerQuestion() {
        assertFalse(repo.isCollected("201"))
        repo.setCollected("201", 1)
        repo.setCollected("112", 1)
        assertTrue(repo.isCollected("201"))
        assertFalse(repo.isCollected("202"))
        // Collected questions come back in id order, 112 before 201, not in the order they were
        // collected, and each has collection set to 1.
        assertEquals(listOf(112L, 201L), repo.getCollectedQuestions().map { it.id })
        assertEquals(1, repo.getCollectedQuestions()[0].collection)
        repo.setCollected("201", 0)
        assertFalse(repo.isCollected("201"))
        assertEquals(listOf(112L), repo.getCollectedQuestions().map { it.id })
    }
}
