package app.sdk.codec;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编解码工具
 */
public class CodecUtils {
    /**
     * Stays null if MD5 is unavailable; md5Hex then returns null through its catch. All callers
     * share this one instance, and digest() resets it after each call; md5Hex is synchronized so
     * that two threads never feed it at once.
     */
    public static MessageDigest md5Digest;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException ignored) {
        }
    }

    /**
     * base64编码字符串
     * 
     * @param body 字符串
     * @return base64编码结果
     */
    public static String encodeBase64(String body) {
        // A null body throws NullPointerException, because only the encoding exception is caught.
        // On that exception the input is returned unencoded.
        try {
            return encodeBase64Bytes(body.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return body;
        }
    }

    /**
     * base64编码字节数组
     * 
     * @param body 字节数组
     * @return base64编码结果
     */
    public static String encodeBase64Bytes(byte[] body) {
        // Any failure, including an Error, yields null, the same as a null input.
        try {
            return Base64.encode(body);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * <p>
     * md5加密并转成hex显示
     * </p>
     * 
     * @param body 待加密内容
     * @return md5后的数据
     */
    public static synchronized String md5Hex(String body) {
        // Each digest byte becomes two lowercase hex digits, giving 32 chars. A null body or a
        // null digest returns null.
        try {
            byte[] md5Array = md5Digest.digest(body.getBytes("UTF-8"));
            StringBuffer md5StrBuff = new StringBuffer();
            for (int i = 0; i < md5Array.length; i++) {
                String s = Integer.toHexString(0xFF & md5Array[i]);
                // Pads single digits, so 0x0a gives "0a" rather than "a".
                if (s.length() == 1) {
                    md5StrBuff.append("0");
                }
                md5StrBuff.append(s);
            }
            return md5StrBuff.toString();
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * url编码参数
     * 
     * @param param 参数
     * @return url编码后的结果
     */
    public static String urlEncode(String param) {
        try {
            // Form-style encoding: a space becomes '+'.
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only when UTF-8 is reported unsupported.
        return "";
    }
}
