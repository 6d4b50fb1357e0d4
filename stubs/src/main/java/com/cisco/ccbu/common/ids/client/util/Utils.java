package com.cisco.ccbu.common.ids.client.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Pattern;

/** Stand-in for the identity service client's helpers: SSO modes, error kinds, credentials, addresses. */
public final class Utils {

    private static final Pattern IPV4 = Pattern.compile("\\d{1,3}(\\.\\d{1,3}){3}");

    private Utils() {
    }

    /** A component's sign-on mode, as its REST API writes it. */
    public enum SSOMode {
        SSO("SSO"), NON_SSO("NON_SSO");

        private final String value;

        SSOMode(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Error {
        CLIENT_ERROR, SERVER_ERROR
    }

    /** "user<separator>password" in Base64, as an HTTP Basic credential carries it. */
    public static String base64Encode(String user, String password, char separator) {
        return Base64.getEncoder().encodeToString((user + separator + password).getBytes(StandardCharsets.UTF_8));
    }

    /** True when the text is an IPv4 or IPv6 address rather than a host name. */
    public static boolean checkIPAddr(String text) {
        return text != null && (IPV4.matcher(text).matches() || text.indexOf(':') >= 0);
    }
}
