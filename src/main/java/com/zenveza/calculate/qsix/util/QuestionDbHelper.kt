/*
 * Creates the single question_state table when the database is first opened; the repository adds a
 * row only when a question is first answered or collected.
 */
package com.zenveza.calculate.qsix.util

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The app's own database of question states: result is null when untried, 0 right and 1 wrong
 * (the last answer); collected is 1 for collected questions.
 */
class QuestionDbHelper(context: Context) : SQLiteOpenHelper(context, "math_question.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        // collected defaults to 0, so a row created only to hold an answer still reads as not
        // collected.
        db.execSQL("CREATE TABLE question_state (id INTEGER PRIMARY KEY, result INTEGER, collected INTEGER NOT NULL DEFAULT 0)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
    }
}
