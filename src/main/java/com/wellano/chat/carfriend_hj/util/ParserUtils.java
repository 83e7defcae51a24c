package com.wellano.chat.carfriend_hj.util;

public class ParserUtils {

    /**
     * The number in text, 0 when it holds none.
     */
    public static int parseInteger(String text) {
        try {
            // Null, blank, non-numeric or out-of-int-range text gives 0. " 42 " gives 42.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }
}
