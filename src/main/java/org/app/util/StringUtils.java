/*
 * String helpers that measure display width, counting each character above U+007F as two columns,
 * and that pull out the text between a pair of simple XML-like tags.
 */
package org.app.util;

/**
 * 字符串相关工具类
 * 
 */
public final class StringUtils {

	/**
	 * 统计宽字符个数
	 * 
	 * @param string
	 *            原始字符
	 * @return 宽字符个数
	 */
	public static int countWideChars(String string) {
		char[] chars = string.toCharArray();
		int len = chars.length;
		int count = 0;
		for (int i = 0; i < len; i++) {
			// Casting to byte and back keeps only the low 8 bits with sign extension, so a char
			// survives only when it is 0 to 127. 'a' is kept, while 'é' becomes U+FFE9 and a CJK
			// ideograph changes too, so both are counted.
			char b = (char) (byte) chars[i];
			if (b != chars[i]) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 提取制定标签的内容
	 * 
	 * @param content
	 *            标签内容
	 * @param tagName
	 *            标签
	 * @return 标签具体内容
	 */
	public static String extractTag(String content, String tagName) {
		String startTag = "<" + tagName + ">";
		String endTag = "</" + tagName + ">";
		String tagContent = "";
		try {
			int startIndex = content.indexOf(startTag);
			int endIndex = content.indexOf(endTag);
			// Uses the first start tag and first end tag. A missing end tag or null content
			// throws, which is caught, and the empty string is returned.
			tagContent = content.substring(startIndex + startTag.length(),
					endIndex);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return tagContent;
	}

	/**
	 * 获取当前字符显示长度，宽字符占两个长度，英文占一个
	 * 
	 * @param str
	 *            原始字符串
	 * @return 字符串长度
	 */
	public static int getDisplayLength(String str) {
		if ((str == null) || "".equals(str)) {
			return 0;
		}
		// Each wide char adds one extra unit: "ab中" gives 3 + 1 = 4.
		int strLength = (str.length() + StringUtils.countWideChars(str));
		return strLength;
	}
}
