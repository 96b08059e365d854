/*
 * Contract for geometry models: validate inputs, compute results reporting success, reset inputs.
 */
package com.zenveza.calculate.qsix.entity

abstract class BaseGeometryCalcModel {

    abstract fun calc(): Boolean
    abstract fun check(): Boolean
    abstract fun clear()
}
