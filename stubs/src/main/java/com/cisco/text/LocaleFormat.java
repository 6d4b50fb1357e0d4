package com.cisco.text;

import java.util.Locale;

/**
 * Stand-in for the platform's locale text format: locales written as language[_COUNTRY[_variant]]
 * (e.g. "en_US"), and their display names.
 */
public final class LocaleFormat {

    private LocaleFormat() {
    }

    /**
     * The locale written in {@code text} ("en_US", "en-US", "fr", "_CA" ...); blank text gives
     * {@link Locale#ROOT}, and so does null.
     */
    public static Locale parseLocale(String text) {
        if (text == null) {
            return Locale.ROOT;
        }
        String[] parts = text.trim().split("[_-]", 3);
        String language = parts[0];
        String country = parts.length > 1 ? parts[1] : "";
        String variant = parts.length > 2 ? parts[2] : "";
        return new Locale(language, country, variant);
    }

    /** The name of {@code locale} in the language of {@code displayLocale}. */
    public static String getDisplayString(Locale locale, Locale displayLocale) {
        return locale.getDisplayName(displayLocale);
    }
}
