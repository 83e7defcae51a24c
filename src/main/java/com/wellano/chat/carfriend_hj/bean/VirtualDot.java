package com.wellano.chat.carfriend_hj.bean;

/**
 * A point of a bus route path (LJDS): Baidu latitude BDWD and longitude BDJD, as text.
 */
public class VirtualDot {

    private String BDWD;
    private String BDJD;

    /**
     * Coordinates are text; parse them to numbers before use.
     */
    public String getBDWD() {
        return BDWD;
    }

    public String getBDJD() {
        return BDJD;
    }
}
