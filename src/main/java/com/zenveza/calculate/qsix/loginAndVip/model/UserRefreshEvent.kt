package com.zenveza.calculate.qsix.loginAndVip.model

/**
 * 用户刷新事件
 */
class UserRefreshEvent
