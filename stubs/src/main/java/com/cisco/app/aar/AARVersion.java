package com.cisco.app.aar;

/** Stand-in for the platform's application archive versions: the manifest versions this reader knows. */
public final class AARVersion {

    private static final String[] VERSIONS = {"1.0", "1.1"};

    private AARVersion() {
    }

    public static boolean isValidVersion(String version) {
        for (String known : VERSIONS) {
            if (known.equals(version)) {
                return true;
            }
        }
        return false;
    }
}
