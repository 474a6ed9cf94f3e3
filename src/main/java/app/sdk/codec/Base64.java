/*
 * Encodes bytes as standard Base64 text with "=" padding, using lookup tables filled once in the
 * static block.
 */
package app.sdk.codec;

public class Base64 {
	/**
     * 译码表
     */
    public static final byte[] DECODE_TABLE = new byte[128];

    /**
     * 编码表
     */
    public static final char[] ENCODE_TABLE = new char[64];

    static {
        // Every ASCII code starts at -1, marking it as outside the alphabet. The loops below
        // overwrite letters, digits, '+' and '/' with their 6-bit values.
        for (int i = 0; i < 128; i++) {
            DECODE_TABLE[i] = -1;
        }

        for (int i = 'Z'; i >= 'A'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'A');
        }
        for (int i = 'z'; i >= 'a'; i--) {
            DECODE_TABLE[i] = (byte) (i - 'a' + 26);
        }
        for (int i = '9'; i >= '0'; i--) {
            DECODE_TABLE[i] = (byte) (i - '0' + 52);
        }

        DECODE_TABLE['+'] = 62;
        DECODE_TABLE['/'] = 63;

        // Fills the alphabet in index order: A–Z for 0–25, a–z for 26–51 and 0–9 for 52–61.
        for (int i = 0; i <= 25; i++)
            ENCODE_TABLE[i] = (char) ('A' + i);
        for (int i = 26, j = 0; i <= 51; i++, j++)
            ENCODE_TABLE[i] = (char) ('a' + j);
        for (int i = 52, j = 0; i <= 61; i++, j++)
            ENCODE_TABLE[i] = (char) ('0' + j);

        ENCODE_TABLE[62] = '+';
        ENCODE_TABLE[63] = '/';
    }

    /**
     * 将byte[]转换为base64字符串
     *
     * @param bytes byte[]
     * @return 转换成的base64字符串
     */
    public static String encode(byte[] bytes) {
        if (bytes == null)
            return null;
        // 原文位数
        int numBytes = bytes.length * 8;
        // 如果原文位数为0时，直接返回空字符串。
        if (numBytes == 0) {
            return "";
        }

        /*
         * 3*8为一组，转换成(4*6)位的base64串,最后一组凑不满3*8时要补=号</br> 下面运算式的意思是算出会有多少组</br>
         * 利用判断语句为不满一组的余数多分配一组
         */
        char[] base64 = new char[((numBytes % 24 != 0) ? ((numBytes / 24) + 1) * 4 : (numBytes / 24) * 4)];
        byte _1, _2, _3, _4, _5, _6;
        int tempByte;
        // 每次取3byte即24位进行转换

        int group = 0;
        int p = 0;
        int q = 0;
        // Each pass turns 3 bytes into 4 six-bit indexes: "Man" (77, 97, 110) gives 19, 22, 5 and
        // 46, which is "TWFu".
        while (group < numBytes / 24) {
            // 从左到右取出3字节，每个字节8位
            // 凑足3字节
            _1 = bytes[p++];
            _2 = bytes[p++];
            _3 = bytes[p++];
            _4 = (byte) (_2 & 0xf);// 第2字节的低4位
            _5 = (byte) (_1 & 3);// 第1字节的低2位
            // 取高位；负数右移后需清除符号扩展出的高位
            _1 = (byte) ((_1 & 0x80) == 0 ? _1 >> 2 : ((_1 >> 2) ^ 0xc0));
            _2 = (byte) ((_2 & 0x80) == 0 ? _2 >> 4 : ((_2 >> 4) ^ 0xf0));
            _6 = (byte) ((_3 & 0x80) == 0 ? _3 >> 6 : ((_3 >> 6) ^ 0xfc));
            base64[q++] = ENCODE_TABLE[_1];
            // The second index joins the first byte's low 2 bits with the second byte's high 4
            // bits.
            tempByte = (_5 << 4 | _2);
            base64[q++] = ENCODE_TABLE[tempByte];
            tempByte = (_4 << 2 | _6);
            base64[q++] = ENCODE_TABLE[tempByte];
            tempByte = _3;
            // The mask keeps the third byte's low 6 bits and turns a negative byte into a valid
            // index from 0 to 63.
            base64[q++] = ENCODE_TABLE[tempByte & 0x3f];

            group++;
        }
        // One leftover byte gives 2 characters plus "==", so "M" becomes "TQ==".
        if (numBytes % 24 == 8) {
            // 剩最后8位
            _1 = bytes[p++];
            _2 = (byte) (_1 & 3);
            _3 = (byte) ((_1 & 0x80) == 0 ? _1 >> 2 : ((_1 >> 2) ^ 0xc0));
            base64[q++] = ENCODE_TABLE[_3];
            tempByte = (_2 << 4);
            base64[q++] = ENCODE_TABLE[tempByte];
            base64[q++] = '=';
            base64[q++] = '=';
        } else if (numBytes % 24 == 16) {
            // 剩最后16位
            _1 = bytes[p++];
            _2 = bytes[p++];
            _3 = (byte) (_2 & 0xf);// 第2字节的低4位
            _4 = (byte) (_1 & 3);// 第1字节的低2位
            _5 = (byte) ((_1 & 0x80) == 0 ? _1 >> 2 : ((_1 >> 2) ^ 0xc0));
            _6 = (byte) ((_2 & 0x80) == 0 ? _2 >> 4 : ((_2 >> 4) ^ 0xf0));
            
            base64[q++] = ENCODE_TABLE[_5];
            tempByte = (_6 | _4 << 4);
            base64[q++] = ENCODE_TABLE[tempByte];
            // _3 holds only 4 bits, so _3 << 2 stays below 64; its two low bits are the zero
            // padding.
            base64[q++] = ENCODE_TABLE[_3 << 2];
            base64[q++] = '=';
        }
        return new String(base64);
    }
}
