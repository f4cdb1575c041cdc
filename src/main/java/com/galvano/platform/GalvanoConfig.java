package com.galvano.platform;

/**
 * Platform Config
 */
public class GalvanoConfig
{

    /**
     * Platform Version
     */
    public static final String JOYPLE_SDK_VERSION = "2.67.1";
}
