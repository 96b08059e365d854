package com.zenveza.calculate.qsix.entity

/**
 * Plain holder, neither Parcelable nor a LitePal entity. done and collection hold Int values that
 * default to 0.
 */
class MathQuestionModel {
    /**
     * ID
     */
    var id = 0L
    /**
     * 题目
     */
    var question = ""
    /**
     * 选项1
     */
    var ansA = ""
    /**
     * 选项2
     */
    var ansB = ""
    /**
     * 选项3
     */
    var ansC = ""
    /**
     * 选项4
     */
    var ansD = ""
    /**
     * 已选中答案
     */
    var myAnswer = ""
    /**
     * 选项答案
     */
    var answer = ""
    /**
     * 解析
     */
    var explain = ""
    /**
     * 是否完成
     */
    var done = 0
    /**
     * 是否收藏
     */
    var collection = 0
}
