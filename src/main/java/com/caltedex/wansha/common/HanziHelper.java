/*
 * Converts a string to toneless lowercase pinyin one char at a time. It uses a single shared
 * pinyin4j format that the static initializer configures once.
 */
package com.caltedex.wansha.common;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class HanziHelper {

	private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
	static {
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_U_UNICODE);
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
	}

	/**
	 * Characters with no reading (pinyin4j 2.5.1 gives an empty array for them), or a format
	 * error, fall back to the character itself.
	 */
	private static String charToPinyin(char c) {
		String[] pinyins = null;
		try {
			pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			e.printStackTrace();
		}

		if (pinyins == null || pinyins.length == 0) {
			return Character.toString(c);
		}

		// A character with several readings returns several entries, and only the first one is
		// used.
		return pinyins[0];
	}

	/**
	 * Readings are joined with no separator and non-Chinese chars pass through unchanged, so "中a"
	 * becomes "zhonga". A null str throws NullPointerException.
	 */
	public static String toPinyin(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			sb.append(charToPinyin(c));
		}

		return sb.toString();
	}
}
