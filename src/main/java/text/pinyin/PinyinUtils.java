/*
 * Character helpers over a table that CharTable loads once: single characters or whole strings are
 * swapped through it, and unmapped characters are kept.
 */
package text.pinyin;

import java.util.Map;

/**
 * 汉字字符帮助类
 */
public final class PinyinUtils {
	public final static Map<String, String> charMap = CharTable.load();

	/**
	 * 按映射表转换单个字符，无映射时原样返回
	 */
	public static char convertChar(char keyword) {
		String findChar = charMap.get(String.valueOf(keyword));
		return findChar != null ? findChar.charAt(0) : keyword;
	}

	/**
	 * 按映射表逐字转换字符串
	 */
	public static String convert(String keyword) {
		final StringBuilder builder = new StringBuilder();
		for (int i = 0, l = keyword.length(); i < l; i++) {
			builder.append(convertChar(keyword.charAt(i)));
		}
		return builder.toString();
	}

	public static boolean isChinese(char ch) {
		// True for 〇 or for any character from U+4E00 to U+9FA5.
		return '〇' == ch || String.valueOf(ch).matches("[\\u4e00-\\u9fa5]");
	}
}
