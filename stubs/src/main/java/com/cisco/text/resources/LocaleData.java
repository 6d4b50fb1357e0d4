package com.cisco.text.resources;

import java.util.Locale;
import java.util.TreeSet;

/** Stand-in for the platform's locale data: the languages spoken in a country, from the JDK's locales. */
public final class LocaleData {

    private LocaleData() {
    }

    /** The language codes of the JDK locales of that ISO country, sorted; none for another country. */
    public static String[] getLanguagesForCountry(String country) {
        TreeSet<String> languages = new TreeSet<>();
        for (Locale locale : Locale.getAvailableLocales()) {
            if (locale.getCountry().equals(country) && !locale.getLanguage().isEmpty()) {
                languages.add(locale.getLanguage());
            }
        }
        return languages.toArray(new String[0]);
    }
}
