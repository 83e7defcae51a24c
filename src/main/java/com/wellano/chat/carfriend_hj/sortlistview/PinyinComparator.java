package com.wellano.chat.carfriend_hj.sortlistview;

import com.wellano.chat.carfriend_hj.book.bean.SchoolInfo;

import java.util.Comparator;

/**
 * Orders schools by the spelling of their names, A to Z, with names that do not start with a
 * letter ("#") last.
 */
public class PinyinComparator implements Comparator<SchoolInfo> {

    /** The school's spelling: its pinyin when it has one, else the spelling of its title. */
    static String getSpelling(SchoolInfo school) {
        String pinyin = school.getPinyin();
        // The server's pinyin wins; a null or empty one falls back to spelling the title.
        if (pinyin == null || pinyin.length() == 0) {
            pinyin = CharacterParser.getInstance().getSelling(school.getTitle());
        }
        // Upper-cased so the first letter can be checked against 'A' to 'Z'.
        return pinyin.toUpperCase();
    }

    /** The section letter of a school: "A" to "Z", or "#". */
    static String getSortLetter(SchoolInfo school) {
        String spelling = getSpelling(school);
        if (spelling.length() > 0 && spelling.charAt(0) >= 'A' && spelling.charAt(0) <= 'Z') {
            return spelling.substring(0, 1);
        }
        return "#";
    }

    @Override
    public int compare(SchoolInfo o1, SchoolInfo o2) {
        String letter1 = getSortLetter(o1);
        String letter2 = getSortLetter(o2);
        // Different letters: "#" sorts after every letter. Same letter, including two "#",
        // compares the full spellings.
        if (!letter1.equals(letter2)) {
            if (letter1.equals("#")) {
                return 1;
            } else if (letter2.equals("#")) {
                return -1;
            }
            return letter1.compareTo(letter2);
        }
        return getSpelling(o1).compareTo(getSpelling(o2));
    }
}
