package com.wellano.chat.carfriend_hj;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
    /**
     * Custom permission string declared for JPush messages.
     */
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.wellano.chat.carfriend_hj.permission.JPUSH_MESSAGE";
    }
}
