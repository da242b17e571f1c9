package text.pinyin;

/**
 * 声调风格
 */
public enum ToneStyle {
  /**
   * 带声调的拼音
   */
  WITH_TONE_MARK,
  /**
   * 不带声调的拼音
   */
  WITHOUT_TONE,
  /**
   * 数字表示声调的拼音
   */
  WITH_TONE_NUMBER
}
