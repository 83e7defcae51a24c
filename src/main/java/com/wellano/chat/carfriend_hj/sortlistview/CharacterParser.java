package com.wellano.chat.carfriend_hj.sortlistview;

import java.nio.charset.Charset;

/**
 * Spells Chinese text for sorting and searching: each common Chinese character (GB2312 level 1,
 * which is ordered by pinyin) becomes the lower-case first letter of its pinyin, found from its
 * GBK code; letters are lower-cased and other characters stay as they are.
 */
public class CharacterParser {
    /** GBK codes where the characters of each first letter begin, and where level 1 ends. */
    private static final int[] LETTER_STARTS = {45217, 45253, 45761, 46318, 46826, 47010, 47297, 47614,
            48119, 49062, 49324, 49896, 50371, 50614, 50622, 50906, 51387, 51446, 52218, 52698, 52980,
            53689, 54481, 55290};
    private static final char[] LETTERS = {'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'l', 'm', 'n',
            'o', 'p', 'q', 'r', 's', 't', 'w', 'x', 'y', 'z'};
    private static final Charset GBK = Charset.forName("GBK");
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }

    private char convert(char ch) {
        if (ch < 128) {
            return Character.toLowerCase(ch);
        }
        byte[] bytes = String.valueOf(ch).getBytes(GBK);
        if (bytes.length != 2) {
            return ch;
        }
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        for (int i = 0; i < LETTERS.length; i++) {
            if (code >= LETTER_STARTS[i] && code < LETTER_STARTS[i + 1]) {
                return LETTERS[i];
            }
        }
        return ch;
    }
}
