package com.wellano.chat.carfriend_hj.book;

/** Days as the booking tests read them: as the booking screens show them and as the server keeps them. */
public class Days {

    /** a day as the booking screens show it, yyyy年MM月dd日 */
    public static String shown(java.time.LocalDate day) {
        // Month and day padded to two digits: month 3, day 5 give 03月05日.
        return String.format("%d年%02d月%02d日", day.getYear(), day.getMonthValue(), day.getDayOfMonth());
    }

    /** a day as the booking server keeps it, yyyy/MM/dd */
    public static String slash(java.time.LocalDate day) {
        // Same padding as shown(): month 3, day 5 give /03/05.
        return String.format("%d/%02d/%02d", day.getYear(), day.getMonthValue(), day.getDayOfMonth());
    }
}
