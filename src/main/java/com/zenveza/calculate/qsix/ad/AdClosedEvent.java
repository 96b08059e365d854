package com.zenveza.calculate.qsix.ad;

/**
 * 广告关闭事件
 */
public class AdClosedEvent {
}
