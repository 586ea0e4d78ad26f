package com.jalrorel.utilities;

public class Convert {

    private static final char[] PERSIAN_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};

    /**
     * Replaces each ASCII digit with the Persian digit of the same value. Every other character is
     * kept, so "12 MB" becomes "۱۲ MB".
     */
    public static String toPersian(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                sb.append(PERSIAN_DIGITS[c - '0']);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * The number in Persian digits, for example -25 gives "-۲۵". The sizes in the unit model are
     * boxed and absent when the server leaves them out; null gives "".
     */
    public static String toPersian(Integer number) {
        if (number == null) {
            return "";
        }
        return toPersian(String.valueOf(number));
    }
}
