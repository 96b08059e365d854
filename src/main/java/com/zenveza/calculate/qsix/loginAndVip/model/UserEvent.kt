/*
 * Empty class with no fields or methods, usable only as a type marker.
 */
package com.zenveza.calculate.qsix.loginAndVip.model

class UserEvent
