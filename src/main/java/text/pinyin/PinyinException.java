/*
 * Checked exception that carries only a message string.
 */
package text.pinyin;

/**
 * 拼音转换异常
 */
public class PinyinException extends Exception {

    public PinyinException(String msg) {
        super(msg);
    }
}
