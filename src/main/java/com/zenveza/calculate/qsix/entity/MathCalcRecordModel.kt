/*
 * A LitePal-persisted record holding an id and an expression string.
 */
package com.zenveza.calculate.qsix.entity

import org.litepal.crud.LitePalSupport

class MathCalcRecordModel : LitePalSupport() {
    /**
     * ID
     */
    var id = 0L
    /**
     * 算式内容
     */
    var content = ""
}
