/*
 * Regex checks on input text: an email-like shape, an 11-digit number starting with 1, and the
 * presence of CJK, full-width or space characters.
 */
package org.app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 正则表达式相关工具类
 * 
 */
public final class RegexUtils {

    /**
     * 判断是否邮箱地址
     * 
     * @param email
     *            邮件地址
     * @return 是否符合邮件地址
     */
    public static boolean isEmail(String email) {
        String regularExpression = "[\\w\\.\\-]+@([\\w\\-]+\\.)+[\\w\\-]+";
        Pattern pattern = Pattern.compile(regularExpression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * 判断是否匹配
     * 
     * @param sourceString
     *            原字符串
     * @param regularString
     *            正则表达式
     */
    private static boolean countMatches(String sourceString, String regularString) {
        int count = 0;
        Pattern pattern = Pattern.compile(regularString);
        Matcher matcher = pattern.matcher(sourceString);
        while (matcher.find()) {
            // Counts the whole match plus each group for every hit, but only whether the count is
            // above zero is returned, so any single match gives true.
            for (int i = 0; i <= matcher.groupCount(); i++) {
                ++count;
            }
        }
        return count > 0 ? true : false;
    }

    /**
     * 判断字符串是不是手机号码 Standard:1[0-9]{10}
     * 
     * @param str
     *            字符串
     * @return 是否是手机号码
     */
    public static boolean isPhoneNumber(String str) {
        String regularString = "1[0-9]{10}";
        Pattern pattern = Pattern.compile(regularString);
        Matcher matcher = pattern.matcher(str);

        // matches() requires the full string: a leading 1 and exactly ten more digits, 11
        // characters in all.
        return matcher.matches();
    }

    /**
     * 全角、空格，及中文判断
     * 
     * @param str
     *            字符串
     */
    public static boolean hasNonAsciiChars(String str) {
        String regularZh = "[\\u4e00-\\u9fa5]+";// 中文
        String regularSpace = " ";// 空格
        String regularFullChar = "[\\uff00-\\uffff]+";// 全角
        // True if the text holds a CJK ideograph, an ASCII space, or any character from U+FF00 to
        // U+FFFF, the range that includes full-width forms.
        return countMatches(str, regularZh) || str.indexOf(regularSpace) >= 0
                || countMatches(str, regularFullChar);
    }
}
