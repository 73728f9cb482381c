/*
 * Declares an empty class with no members or behavior.
 */
package com.valdatro.zhinengjing.global;

public class UIHelper {
}
