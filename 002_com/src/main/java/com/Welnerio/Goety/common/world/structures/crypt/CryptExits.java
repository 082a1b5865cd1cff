package com.Welnerio.Goety.common.world.structures.crypt;

/** The pieces that close a crypt's open exits. */
public final class CryptExits {
    private CryptExits() {
    }

    /** Whether a pool element's name is one of the end caps that seal an exit. */
    public static boolean isCapName(String elementName) {
        return elementName.contains("crypt/end_cap");
    }
}
