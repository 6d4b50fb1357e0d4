package com.cisco.app.aar;

/**
 * Stand-in for the platform's version number: dotted numbers ("12.5.1.10000-12") compared part by
 * part; a part that is not a number (e.g. the stand-in node's "unknown") counts as 0.
 */
public class BaseVersionInfo implements Comparable<BaseVersionInfo> {

    private final int[] parts;

    public BaseVersionInfo(String version) {
        String[] tokens = String.valueOf(version).trim().split("[.\\-_]");
        parts = new int[tokens.length];
        for (int i = 0; i < tokens.length; i++) {
            try {
                parts[i] = Integer.parseInt(tokens[i]);
            } catch (NumberFormatException e) {
                parts[i] = 0;
            }
        }
    }

    @Override
    public int compareTo(BaseVersionInfo other) {
        for (int i = 0; i < Math.max(parts.length, other.parts.length); i++) {
            int a = i < parts.length ? parts[i] : 0;
            int b = i < other.parts.length ? other.parts[i] : 0;
            if (a != b) {
                return a < b ? -1 : 1;
            }
        }
        return 0;
    }
}
