package com.cisco.util;

import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;

/**
 * Stand-in for the platform's resource bundle: a {@link java.util.ResourceBundle} as matched for a
 * browser, with the character set it asked for. {@link #getBundle(String, String, String)} picks
 * the best language of the Accept-Language header and hands the loading on to
 * {@link java.util.ResourceBundle#getBundle(String, Locale, ClassLoader, java.util.ResourceBundle.Control)}
 * (no fall-back to this machine's own locale, so a bundle with only its base class matches with an
 * empty locale); a missing bundle throws {@link MissingResourceException}. Bundles are written as
 * {@link ListResourceBundle} subclasses.
 */
public final class ResourceBundle {

    /** The character set used when the browser names none that this machine supports. */
    private static final String DEFAULT_CHARSET = "UTF-8";

    /** The language used when the browser names none. */
    private static final String DEFAULT_LANGUAGE = "en";

    private final java.util.ResourceBundle bundle;
    private final String charset;

    private ResourceBundle(java.util.ResourceBundle bundle, String charset) {
        this.bundle = bundle;
        this.charset = charset;
    }

    /**
     * The bundle {@code baseName} for the default language ("en").
     *
     * @throws MissingResourceException when no bundle of that name exists
     */
    public static ResourceBundle getBundle(String baseName) {
        return getBundle(baseName, null, null);
    }

    /**
     * The bundle {@code baseName} for the best language of an Accept-Language header (blank: "en")
     * and the best character set of an Accept-Charset header (blank or unsupported: UTF-8).
     *
     * @throws MissingResourceException when no bundle of that name exists
     */
    public static ResourceBundle getBundle(String baseName, String acceptLanguage, String acceptCharset) {
        String language = best(acceptLanguage);
        Locale locale = Locale.forLanguageTag(
                language == null ? DEFAULT_LANGUAGE : language.replace('_', '-'));
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ResourceBundle.class.getClassLoader();
        }
        java.util.ResourceBundle bundle = java.util.ResourceBundle.getBundle(baseName, locale, loader,
                java.util.ResourceBundle.Control.getNoFallbackControl(
                        java.util.ResourceBundle.Control.FORMAT_DEFAULT));
        return new ResourceBundle(bundle, charset(best(acceptCharset)));
    }

    /**
     * The text of {@code key}.
     *
     * @throws MissingResourceException when the bundle has no such key
     */
    public String getString(String key) {
        return bundle.getString(key);
    }

    /** The text of {@code key} with {@code {0}}, {@code {1}} ... replaced by {@code args}. */
    public String format(String key, Object[] args) {
        return new MessageFormat(getString(key), getLocale()).format(args);
    }

    /** The locale of the bundle that matched (empty when only the base bundle did). */
    public Locale getLocale() {
        return bundle.getLocale();
    }

    /** The character set pages built from this bundle are written in. */
    public String getCharset() {
        return charset;
    }

    /**
     * The entry of an HTTP quality list ("fr-CA,fr;q=0.9,en;q=0.8") with the highest quality, the
     * first one on a tie; null when the list is blank or names only "*".
     */
    private static String best(String header) {
        if (header == null) {
            return null;
        }
        String best = null;
        double bestQuality = 0;
        for (String entry : header.split(",")) {
            String[] parts = entry.split(";");
            String value = parts[0].trim();
            double quality = 1;
            for (int i = 1; i < parts.length; i++) {
                String parameter = parts[i].trim();
                if (parameter.startsWith("q=")) {
                    try {
                        quality = Double.parseDouble(parameter.substring(2).trim());
                    } catch (NumberFormatException e) {
                        quality = 0;
                    }
                }
            }
            if (!value.isEmpty() && !value.equals("*") && quality > bestQuality) {
                best = value;
                bestQuality = quality;
            }
        }
        return best;
    }

    /** The canonical name of {@code name} ("utf-8" gives "UTF-8"); UTF-8 when null or unsupported. */
    private static String charset(String name) {
        try {
            return name != null && Charset.isSupported(name) ? Charset.forName(name).name() : DEFAULT_CHARSET;
        } catch (IllegalArgumentException e) {
            return DEFAULT_CHARSET;
        }
    }
}
