/*
 * Joins two sources. Question text comes from the bundled JSON, which is parsed once and flattened
 * into Question objects. Per-question state rows are read fresh from SQLite on every query. Reads
 * call states() once and match its rows to questions by id. Writes go through write(), which first
 * makes sure a row exists, and every database access opens and closes its own helper through db().
 */
package com.zenveza.calculate.qsix.util

import android.database.sqlite.SQLiteDatabase
import com.zenveza.calculate.qsix.App
import com.zenveza.calculate.qsix.entity.MathQuestionModel
import com.zenveza.calculate.qsix.entity.MathQuestionTypeModel
import org.json.JSONObject

/**
 * Formulas and questions per grade come from assets/math_data.json; the answer and collection
 * state of each question is kept in QuestionDbHelper's database.
 */
object QuestionRepository {

    private class Question(val id: Long, val grade: String, val type: String, val json: JSONObject)

    private class State(val result: Int?, val collected: Int)

    /**
     * Parsed on first use and kept for the life of the object, so the asset is read only once.
     */
    private val data: JSONObject by lazy {
        JSONObject(App.getInstance().assets.open("math_data.json").bufferedReader().use { it.readText() })
    }

    /**
     * Flattens grade, then question type, then item into one list in JSON order. Each item needs a
     * numeric id, which later keys its state row.
     */
    private val questions: List<Question> by lazy {
        data.keys().asSequence().flatMap { grade ->
            val types = data.getJSONObject(grade).getJSONArray("questions")
            (0 until types.length()).asSequence().map { types.getJSONObject(it) }.flatMap { type ->
                val items = type.getJSONArray("items")
                (0 until items.length()).asSequence().map {
                    val item = items.getJSONObject(it)
                    Question(item.getLong("id"), grade, type.getString("type"), item)
                }
            }
        }.toList()
    }

    private fun formulas(grade: String): List<JSONObject> {
        // An unknown grade gives an empty list; a known grade is expected to carry a formulas
        // array.
        val list = data.optJSONObject(grade)?.getJSONArray("formulas") ?: return emptyList()
        return (0 until list.length()).map { list.getJSONObject(it) }
    }

    fun queryFormulaTypes(grade: String): MutableList<String> =
        formulas(grade).map { it.getString("title") }.toMutableList()

    /**
     * Returns an empty string when no formula has this title; with duplicate titles the first one
     * wins.
     */
    fun loadContent(grade: String, title: String): String =
        formulas(grade).firstOrNull { it.getString("title") == title }?.getString("content") ?: ""

    /** One model per question type of the grade: done is the number of answered questions. */
    fun queryByGrade(grade: String): MutableList<MathQuestionTypeModel> {
        val states = states()
        // groupBy keeps the order in which types first appear. Example: a type with 10 questions,
        // 3 of them with a stored result, gives done 3 and total 10.
        return questions.filter { it.grade == grade }.groupBy { it.type }.map { (title, list) ->
            MathQuestionTypeModel(title, list.count { states[it.id]?.result != null }, list.size, 0)
        }.toMutableList()
    }

    fun getQuestions(grade: String, title: String) = models { q, _ -> q.grade == grade && q.type == title }

    /** Questions whose last answer was wrong. */
    fun getWrongQuestions() = models { _, state -> state?.result == 1 }

    fun getCollectedQuestions() = models { _, state -> state?.collected == 1 }

    fun setCollected(id: String, collected: Int) = write(id, "collected", collected)

    /**
     * True only when a row for id exists with collected 1; moveToFirst reports whether the query
     * returned a row.
     */
    fun isCollected(id: String): Boolean = db { db ->
        db.rawQuery("SELECT 1 FROM question_state WHERE id = ? AND collected = 1", arrayOf(id)).use { it.moveToFirst() }
    }

    /** result 0 records a right answer, 1 a wrong one; the last answer counts. */
    fun recordAnswer(id: String, result: Int) = write(id, "result", result)

    /**
     * INSERT OR IGNORE creates the row with its defaults unless the id already has one, so the
     * UPDATE always finds a row. The column name is spliced into the SQL text, and the callers
     * pass "collected" or "result". Ids arrive as strings, but the INTEGER key column stores
     * numeric text as an integer, so states() reads them back as Long keys that match Question.id.
     */
    private fun write(id: String, column: String, value: Int) = db { db ->
        db.execSQL("INSERT OR IGNORE INTO question_state (id) VALUES (?)", arrayOf(id))
        db.execSQL("UPDATE question_state SET $column = ? WHERE id = ?", arrayOf(value, id))
    }

    private fun models(keep: (Question, State?) -> Boolean): MutableList<MathQuestionModel> {
        val states = states()
        // A question without a row gets a null state, so done is 0 and collection is 0. Exactly
        // four options are read from each item.
        return questions.filter { keep(it, states[it.id]) }.map { q ->
            val options = q.json.getJSONArray("options")
            MathQuestionModel().apply {
                id = q.id
                question = q.json.getString("q")
                ansA = options.getString(0)
                ansB = options.getString(1)
                ansC = options.getString(2)
                ansD = options.getString(3)
                answer = q.json.getString("answer")
                explain = q.json.getString("explain")
                done = if (states[q.id]?.result != null) 1 else 0
                collection = states[q.id]?.collected ?: 0
            }
        }.toMutableList()
    }

    /**
     * Loads the whole table into a map with one query. The map is built inside db() because the
     * database is closed as soon as the block returns.
     */
    private fun states(): Map<Long, State> = db { db ->
        db.rawQuery("SELECT id, result, collected FROM question_state", null).use { c ->
            val map = HashMap<Long, State>()
            // A NULL result stays null (untried) instead of reading as 0, which would mean a right
            // answer.
            while (c.moveToNext()) map[c.getLong(0)] = State(if (c.isNull(1)) null else c.getInt(1), c.getInt(2))
            map
        }
    }

    /** Opens the database for one call, so every call sees the current app's file. */
    private fun <T> db(block: (SQLiteDatabase) -> T): T {
        val helper = QuestionDbHelper(App.getInstance())
        try {
            // Whatever block returns must not need the database afterwards: cursors are closed
            // inside the block, and the helper is closed right after it.
            return block(helper.writableDatabase)
        } finally {
            helper.close()
        }
    }
}
