/*
 * A LitePal table row, saved and queried through the LitePalSupport methods it inherits.
 */
package com.zenveza.calculate.qsix.entity

import org.litepal.crud.LitePalSupport

/**
 * One row per day: today is the day as yyyyMMdd, time the minutes studied that day.
 */
class StudyTimeRecordModel : LitePalSupport() {
    var id = 0L
    var today = ""
    var time = 0
}
