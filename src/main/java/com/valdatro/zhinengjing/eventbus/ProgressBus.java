package com.valdatro.zhinengjing.eventbus;

/**
 * 网络请求出错后发出，收到的界面关闭进度框
 */
public class ProgressBus {
}
