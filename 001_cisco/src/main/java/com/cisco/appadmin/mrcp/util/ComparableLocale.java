package com.cisco.appadmin.mrcp.util;

import java.util.Locale;

/**
 * Wrapper class for java.util.Locale, which is not sorted by
 * default properly. This class ensures that java.util.Locales
 * are sorted by their String representation from their
 * toString() method.
 */
public class ComparableLocale
    implements Comparable
{
    /**
     * Must be non-null. toString, getDisplayName, compareTo and equals all dereference it.
     */
    private Locale locale;

    /**
     * Constructor
     * @param locale Locale to be wrapped by a ComparableLocale
     */
    public ComparableLocale(Locale locale)
    {
        this.locale = locale;
    }

    /**
     * Getter method to get the tied java.util.Locale
     * @return Locale object
     */
    public Locale getLocale()
    {
        return locale;
    }

    /**
     * Compares two ComparableLocales using String.compareTo()
     * 
     * @param obj ComparableLocale to compare against
     */
    public int compareTo(Object obj)
    {
        // Ordering is by toString(), so "en" sorts before "en_US". A TreeSet treats two locales
        // with the same string as one entry.
        if (!(obj instanceof ComparableLocale))
        {
            // A null argument also fails instanceof, so obj.getClass() throws NullPointerException
            // here instead.
            throw new ClassCastException("Invalid class to compare with ComparableLocale: " + obj.getClass());
        }

        return this.toString().compareTo(((ComparableLocale)obj).toString());
    }

    /**
     * Getter method to acquire the Locale name, in the
     * default Locale's language. Wraps the method
     * java.util.Locale.getDisplayName()
     * @return java.lang.String locale name
     */
    public String getDisplayName()
    {
        // The name is rendered in the JVM default locale, not the locale being wrapped.
        return this.locale.getDisplayName();
    }

    /**
     * Wraps java.util.Locale.toString()
     * @return java.lang.String version of the Locale
     */
    public String toString()
    {
        return this.locale.toString();
    }

    /**
     * Compare this ComparableLocale to another one
     * by looking up the tied java.util.Locales and
     * doing a Locale.equals() comparison
     */
    public boolean equals(Object obj)
    {
        // Any argument of another type, or null, throws here instead of returning false. Keep
        // collections holding these objects free of other types.
        if (!(obj instanceof ComparableLocale))
        {
            throw new ClassCastException("Invalid class to compare against ComparableLocale: " + obj.getClass());
        }

        return getLocale().equals(((ComparableLocale)obj).getLocale());
    }
}
