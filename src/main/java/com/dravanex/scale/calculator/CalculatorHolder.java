/*
 * Holds one process-wide level calculator, created lazily by a nested holder class on the first
 * getInstance call.
 */
package com.dravanex.scale.calculator;

/**
 * 自定义的等级计算器；为 null 时使用 DefaultBodyIndexCalculator
 */
public class CalculatorHolder {

    private BodyIndexCalculator calculator;

    private CalculatorHolder() {
    }

    private static class SingletonHolder {
        private static CalculatorHolder instance = new CalculatorHolder();
    }

    public static CalculatorHolder getInstance() {
        return SingletonHolder.instance;
    }

    public BodyIndexCalculator getCalculator() {
        // Returns the field as stored, which may be null.
        return calculator;
    }
}
