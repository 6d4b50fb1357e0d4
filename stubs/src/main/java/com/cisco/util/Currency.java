package com.cisco.util;

import java.util.Locale;

/**
 * Stand-in for the platform's currency value type (the type script currency expressions parse
 * to), over {@link java.util.Currency}: a currency by its ISO 4217 code, a country's currency.
 */
public final class Currency {

    private final java.util.Currency currency;

    public Currency(java.util.Currency currency) {
        this.currency = currency;
    }

    /** The currency of that ISO 4217 code or of that display name (IllegalArgumentException: neither). */
    public Currency(String code) {
        this(find(code.trim()));
    }

    private static java.util.Currency find(String text) {
        for (java.util.Currency currency : java.util.Currency.getAvailableCurrencies()) {
            if (currency.getCurrencyCode().equals(text) || currency.getDisplayName().equals(text)) {
                return currency;
            }
        }
        throw new IllegalArgumentException("No currency " + text);
    }

    /** The currency of this machine's default locale. */
    public static Currency getDefault() {
        return getCountryCurrency(Locale.getDefault());
    }

    /** The currency of that locale's country; null when it has none. */
    public static Currency getCountryCurrency(Locale locale) {
        java.util.Currency currency = java.util.Currency.getInstance(locale);
        return currency == null ? null : new Currency(currency);
    }

    /** The ISO 4217 code. */
    public String getCurrency() {
        return currency.getCurrencyCode();
    }

    public String getDisplayName() {
        return currency.getDisplayName();
    }

    @Override
    public String toString() {
        return currency.getCurrencyCode();
    }
}
