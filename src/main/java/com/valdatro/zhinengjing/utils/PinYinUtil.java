/*
 * Reduces a string to one label taken from its first character. A Chinese character becomes its
 * toneless uppercase pinyin, an ASCII letter becomes uppercase, other ASCII passes through, and
 * blank input gives "1".
 */
package com.valdatro.zhinengjing.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 获取中文首字的拼音
 */
public class PinYinUtil {
    /**
     * 获取字符串首字的大写拼音
     * @param chs 字符串
     * @return
     */
    public static String getPinyin(String chs) {
        // Null or empty input returns null, which differs from the "1" returned for input made
        // only of spaces.
        if (TextUtils.isEmpty(chs)) {
            return null;
        }
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();//定义输出格式类
        format.setCaseType(HanyuPinyinCaseType.UPPERCASE);//定义大小写--大
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);//定义音调为无 eg:
        // shen
        StringBuilder sb = new StringBuilder();
        char[] inputArray = chs.trim().toCharArray();
        //全为空白时按空格处理
        if (inputArray.length == 0) {
            return "1";
        }
        char ch = inputArray[0];//拿到第一个字符
        //若是空格
        if (Character.isWhitespace(ch)) {
            // trim strips only characters up to U+0020, so a first character such as an
            // ideographic space still reaches this check.
            return "1";
        }
        //是否是非ASCII字符
        if (ch > 127) {
            try {
                // For a character with several readings, the first reading in pinyin4j's array is
                // used; for example, "张三" gives "ZHANG". A non-Chinese character above 127, which
                // gets null, or a format error yields an empty string.
                String[] temp = PinyinHelper.toHanyuPinyinStringArray(ch, format);
                if (temp != null && temp.length > 0) {
                    sb.append(temp[0]);
                }
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        } else {
            //若是字符，判断大小写。
            if (ch > 96 && ch < 123) {
                ch = Character.toUpperCase(ch);
            }
            sb.append(ch);
        }
        return sb.toString();
    }
}
