package com.cisco.util.password;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the platform's password utility, which keeps stored passwords in an encoded form.
 * Here the stored form is the password's UTF-8 bytes in Base64, and decrypting gives it back.
 */
public final class PasswordUtils {

    private PasswordUtils() {
    }

    public static String encryptPassword(String password) {
        return password == null ? null : Base64.getEncoder().encodeToString(password.getBytes(StandardCharsets.UTF_8));
    }

    public static String decryptPassword(String stored) {
        return stored == null ? null : new String(Base64.getDecoder().decode(stored), StandardCharsets.UTF_8);
    }
}
