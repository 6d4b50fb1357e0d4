package com.cisco.util;

/**
 * Stand-in for the platform's currency value type (the type script currency expressions parse
 * to), over {@link java.util.Currency}. The code only names the type.
 */
public final class Currency {

    private final java.util.Currency currency;

    public Currency(java.util.Currency currency) {
        this.currency = currency;
    }

    @Override
    public String toString() {
        return currency.getCurrencyCode();
    }
}
