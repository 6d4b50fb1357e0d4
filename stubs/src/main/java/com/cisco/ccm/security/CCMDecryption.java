package com.cisco.ccm.security;

import java.nio.charset.StandardCharsets;

/** Stand-in for the platform's password decryption: the reverse of {@link CCMEncryption}. */
public class CCMDecryption {

    public String decryptPassword(byte[] encrypted) {
        return new String(encrypted, StandardCharsets.UTF_8);
    }
}
