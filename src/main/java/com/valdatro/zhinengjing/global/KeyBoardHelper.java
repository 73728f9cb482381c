package com.valdatro.zhinengjing.global;

/**
 * 软键盘辅助类（界面中只声明了这个类型的字段，没有调用它的方法）
 */
public class KeyBoardHelper {
}
