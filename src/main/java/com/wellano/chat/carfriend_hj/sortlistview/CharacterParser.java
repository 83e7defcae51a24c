/*
 * Converts a string one char at a time. ASCII is lower-cased. Any other char is encoded in GBK,
 * and when it forms a two-byte code inside level 1 it is looked up in STARTS by binary search,
 * which picks the syllable at the same index of SPELLINGS. Everything else is copied through
 * unchanged: level-2 characters, symbols, and chars GBK cannot encode. A single shared instance
 * holds only constant tables, so callers share it freely.
 */
package com.wellano.chat.carfriend_hj.sortlistview;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Spells Chinese text for sorting and searching: each common Chinese character (GB2312 level 1,
 * which is ordered by pinyin) becomes its pinyin without tones, found from its GBK code; letters
 * are lower-cased and other characters stay as they are. "阳光驾校" gives "yangguangjiaxiao".
 */
public class CharacterParser {
    /** The pinyin syllables of GB2312 level 1, in order, and the GBK code where each begins. */
    private static final String[] SPELLINGS = {
            "a", "ai", "an", "ang", "ao", "ba", "bai", "ban", "bang", "bao", "bei", "ben",
            "beng", "bi", "bian", "biao", "bie", "bin", "bing", "bo", "bu", "ca", "cai", "can",
            "cang", "cao", "ce", "ceng", "cha", "chai", "chan", "chang", "chao", "che", "chen", "cheng",
            "chi", "chong", "chou", "chu", "chuai", "chuan", "chuang", "chui", "chun", "chuo", "ci", "cong",
            "cou", "cu", "cuan", "cui", "cun", "cuo", "da", "dai", "dan", "dang", "dao", "de",
            "deng", "di", "dian", "diao", "die", "ding", "diu", "dong", "dou", "du", "duan", "dui",
            "dun", "duo", "e", "en", "er", "fa", "fan", "fang", "fei", "fen", "feng", "fou",
            "fu", "ga", "gai", "gan", "gang", "gao", "ge", "gei", "gen", "geng", "gong", "gou",
            "gu", "gua", "guai", "guan", "guang", "gui", "gun", "guo", "ha", "hai", "han", "hang",
            "hao", "he", "hei", "hen", "heng", "hong", "hou", "hu", "hua", "huai", "huan", "huang",
            "hui", "hun", "huo", "ji", "jia", "jian", "jiang", "jiao", "jie", "jin", "jing", "jiong",
            "jiu", "ju", "juan", "jue", "jun", "ka", "kai", "kan", "kang", "kao", "ke", "ken",
            "keng", "kong", "kou", "ku", "kua", "kuai", "kuan", "kuang", "kui", "kun", "kuo", "la",
            "lai", "lan", "lang", "lao", "le", "lei", "leng", "li", "lia", "lian", "liang", "liao",
            "lie", "lin", "ling", "liu", "long", "lou", "lu", "luan", "lue", "lun", "luo", "ma",
            "mai", "man", "mang", "mao", "me", "mei", "men", "meng", "mi", "mian", "miao", "mie",
            "min", "ming", "miu", "mo", "mou", "mu", "na", "nai", "nan", "nang", "nao", "ne",
            "nei", "nen", "neng", "ni", "nian", "niang", "niao", "nie", "nin", "ning", "niu", "nong",
            "nu", "nuan", "nue", "nuo", "o", "ou", "pa", "pai", "pan", "pang", "pao", "pei",
            "pen", "peng", "pi", "pian", "piao", "pie", "pin", "ping", "po", "pou", "pu", "qi",
            "qia", "qian", "qiang", "qiao", "qie", "qin", "qing", "qiong", "qiu", "qu", "quan", "que",
            "qun", "ran", "rang", "rao", "re", "ren", "reng", "ri", "rong", "rou", "ru", "ruan",
            "rui", "run", "ruo", "sa", "sai", "san", "sang", "sao", "se", "sen", "seng", "sha",
            "shai", "shan", "shang", "shao", "she", "shen", "sheng", "shi", "shou", "shu", "shua", "shuai",
            "shuan", "shuang", "shui", "shun", "shuo", "si", "song", "sou", "su", "suan", "sui", "sun",
            "suo", "ta", "tai", "tan", "tang", "tao", "te", "teng", "ti", "tian", "tiao", "tie",
            "ting", "tong", "tou", "tu", "tuan", "tui", "tun", "tuo", "wa", "wai", "wan", "wang",
            "wei", "wen", "weng", "wo", "wu", "xi", "xia", "xian", "xiang", "xiao", "xie", "xin",
            "xing", "xiong", "xiu", "xu", "xuan", "xue", "xun", "ya", "yan", "yang", "yao", "ye",
            "yi", "yin", "ying", "yo", "yong", "you", "yu", "yuan", "yue", "yun", "za", "zai",
            "zan", "zang", "zao", "ze", "zei", "zen", "zeng", "zha", "zhai", "zhan", "zhang", "zhao",
            "zhe", "zhen", "zheng", "zhi", "zhong", "zhou", "zhu", "zhuai", "zhuan", "zhuang", "zhui", "zhun",
            "zhuo", "zi", "zong", "zou", "zu", "zuan", "zui", "zun", "zuo"
    };
    /**
     * Must stay strictly ascending and the same length as SPELLINGS, because binarySearch relies
     * on the order and the result indexes SPELLINGS directly. A syllable owns every code from its
     * start up to the next start minus one.
     */
    private static final int[] STARTS = {
            45217, 45219, 45232, 45241, 45244, 45253, 45271, 45279, 45294, 45306, 45485, 45500,
            45504, 45510, 45534, 45546, 45550, 45554, 45560, 45731, 45750, 45761, 45762, 45773,
            45780, 45785, 45790, 45795, 45797, 45808, 45811, 45821, 45996, 46005, 46011, 46021,
            46036, 46052, 46057, 46069, 46247, 46248, 46255, 46261, 46266, 46273, 46275, 46287,
            46293, 46294, 46298, 46301, 46309, 46312, 46318, 46324, 46498, 46513, 46518, 46530,
            46533, 46540, 46559, 46575, 46584, 46753, 46762, 46763, 46773, 46781, 46795, 46801,
            46805, 46814, 46826, 46839, 46840, 47010, 47018, 47035, 47046, 47058, 47073, 47089,
            47090, 47297, 47299, 47305, 47316, 47325, 47335, 47352, 47353, 47355, 47524, 47539,
            47548, 47566, 47572, 47575, 47586, 47589, 47605, 47608, 47614, 47777, 47784, 47803,
            47806, 47815, 47833, 47835, 47839, 47844, 47853, 47860, 48040, 48049, 48054, 48068,
            48082, 48103, 48109, 48119, 48334, 48351, 48553, 48566, 48594, 48621, 48803, 48828,
            48830, 48847, 48872, 48879, 48889, 49062, 49066, 49071, 49077, 49084, 49088, 49103,
            49107, 49109, 49113, 49117, 49124, 49129, 49133, 49135, 49143, 49316, 49320, 49324,
            49331, 49334, 49349, 49356, 49366, 49367, 49378, 49381, 49577, 49578, 49592, 49603,
            49616, 49621, 49633, 49647, 49658, 49829, 49835, 49869, 49875, 49877, 49884, 49896,
            49905, 49911, 50082, 50088, 50100, 50101, 50117, 50120, 50128, 50142, 50151, 50159,
            50161, 50167, 50173, 50174, 50353, 50356, 50371, 50378, 50383, 50386, 50387, 50392,
            50393, 50395, 50396, 50397, 50408, 50415, 50417, 50419, 50426, 50427, 50595, 50599,
            50603, 50607, 50608, 50610, 50614, 50615, 50622, 50628, 50634, 50642, 50647, 50654,
            50663, 50665, 50679, 50858, 50862, 50866, 50868, 50873, 50882, 50890, 50891, 50906,
            50942, 51107, 51129, 51137, 51152, 51157, 51168, 51181, 51183, 51191, 51366, 51377,
            51385, 51387, 51391, 51396, 51399, 51401, 51411, 51413, 51414, 51424, 51427, 51437,
            51439, 51442, 51444, 51446, 51449, 51453, 51619, 51622, 51626, 51629, 51630, 51631,
            51640, 51642, 51658, 51666, 51677, 51689, 51705, 51878, 51925, 51935, 52130, 52132,
            52136, 52138, 52142, 52145, 52149, 52153, 52169, 52177, 52181, 52193, 52196, 52207,
            52210, 52218, 52389, 52398, 52416, 52429, 52440, 52441, 52445, 52460, 52468, 52473,
            52476, 52648, 52661, 52665, 52676, 52678, 52684, 52687, 52698, 52705, 52707, 52724,
            52734, 52929, 52939, 52942, 52951, 52980, 53177, 53190, 53216, 53236, 53416, 53437,
            53447, 53462, 53469, 53478, 53497, 53669, 53675, 53689, 53705, 53738, 53755, 53932,
            53947, 54000, 54178, 54196, 54197, 54212, 54232, 54439, 54459, 54469, 54481, 54484,
            54491, 54495, 54498, 54512, 54516, 54517, 54518, 54522, 54698, 54704, 54721, 54736,
            54746, 54756, 54772, 54949, 54992, 55003, 55017, 55207, 55208, 55214, 55221, 55227,
            55229, 55240, 55255, 55262, 55266, 55274, 55276, 55280, 55282
    };
    /** The GBK code just past the last character of level 1. */
    private static final int LEVEL1_END = 55290;
    /**
     * Looked up once, because every convert call of a non-ASCII char encodes with it.
     */
    private static final Charset GBK = Charset.forName("GBK");
    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * Null gives an empty string. Otherwise the output is the concatenation of each char's
     * conversion, so it is usually longer than the input: one Chinese char becomes a syllable of
     * up to six letters.
     */
    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        if (chs == null) {
            return "";
        }
        // Chars are taken one by one. A lone half of a surrogate pair does not encode to two GBK
        // bytes, so both halves are copied unchanged and the pair stays intact.
        for (int i = 0; i < chs.length(); i++) {
            buffer.append(convert(chs.charAt(i)));
        }
        return buffer.toString();
    }

    private String convert(char ch) {
        // Covers letters, digits and punctuation below 128; toLowerCase changes only A to Z, so
        // the others pass through as they are.
        if (ch < 128) {
            return String.valueOf(Character.toLowerCase(ch));
        }
        byte[] bytes = String.valueOf(ch).getBytes(GBK);
        // Chars GBK cannot encode come back as a single replacement byte, and such chars are kept
        // as they are.
        if (bytes.length != 2) {
            return String.valueOf(ch);
        }
        // Builds the code big-endian. The & 0xff undoes Java's sign extension of bytes, so -80 and
        // -95 become 0xB0 and 0xA1, and the code is 0xB0A1 = 45217.
        int code = ((bytes[0] & 0xff) << 8) | (bytes[1] & 0xff);
        // Rejects codes outside level 1. This also guarantees that a failed search lands after
        // STARTS[0], so the index computed below is never negative.
        if (code < STARTS[0] || code >= LEVEL1_END) {
            return String.valueOf(ch);
        }
        // An exact hit is the first char of a syllable. A miss returns -(insertion point)-1, and
        // the syllable is the entry just before the insertion point, -i-2. For code 45220, the
        // insertion point is 2 (between 45219 and 45232), so i = -3 and -(-3)-2 = 1 selects "ai".
        int i = Arrays.binarySearch(STARTS, code);
        return SPELLINGS[i >= 0 ? i : -i - 2];
    }
}
