package com.cisco.locale;

import com.cisco.config.Config;
import com.cisco.text.LocaleFormat;

import java.util.HashSet;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

/**
 * Stand-in for the platform's application locales, read from the cluster's locale.properties
 * (through {@link Config#getProperties(String)}): "default.locale" is the applications' default
 * locale, "languages.supported" and "languages.customized" (comma-separated, e.g. "en_US,fr_FR")
 * the locales installed. Without the file (or the key) the default locale is this machine's and
 * no locale is installed.
 */
public class AppLocale {

    public AppLocale() {
    }

    /** The locale applications use when none is given. */
    public Locale getApplicationDefaultLocale() {
        String value = properties().getProperty("default.locale");
        if (value == null || value.trim().isEmpty()) {
            return Locale.getDefault();
        }
        return LocaleFormat.parseLocale(value);
    }

    /** The installed locales. */
    public HashSet<Locale> getSupportedLocales() {
        return new HashSet<>(getSupportedLocalesInVector());
    }

    /** The installed locales, in the order the file lists them. */
    public Vector<Locale> getSupportedLocalesInVector() {
        Properties properties = properties();
        Vector<Locale> locales = new Vector<>();
        for (String key : new String[] {"languages.supported", "languages.customized"}) {
            String value = properties.getProperty(key);
            if (value == null) {
                continue;
            }
            for (String entry : value.split(",")) {
                if (!entry.trim().isEmpty()) {
                    Locale locale = LocaleFormat.parseLocale(entry);
                    if (!locales.contains(locale)) {
                        locales.add(locale);
                    }
                }
            }
        }
        return locales;
    }

    private static Properties properties() {
        try {
            return Config.getProperties("locale.properties");
        } catch (Exception e) {
            return new Properties();
        }
    }
}
