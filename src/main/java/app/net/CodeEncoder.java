/*
 * Turns a code into the lowercase 32-digit hex MD5 of its UTF-8 bytes.
 */
package app.net;

import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * 验证码的摘要（MD5，32 位小写十六进制），与验证码一同提交
 */
public class CodeEncoder {
    public static String encode(String code) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(code.getBytes("UTF-8"));
            // Signum 1 keeps the value positive and %032x pads the leading zeros back, so a digest
            // starting with byte 0x00 still yields 32 digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
