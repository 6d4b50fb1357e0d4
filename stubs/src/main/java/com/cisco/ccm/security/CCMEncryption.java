package com.cisco.ccm.security;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the platform's password encryption. The stored form here is the password's UTF-8
 * bytes written as hexadecimal digits; {@link CCMDecryption} gives the password back.
 */
public class CCMEncryption {

    public String encryptPasswordHex(String password) {
        StringBuilder hex = new StringBuilder();
        for (byte b : password.getBytes(StandardCharsets.UTF_8)) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The bytes the hexadecimal digits stand for. */
    public static byte[] hexToByte(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
