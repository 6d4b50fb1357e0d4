/*
 * Holds three independent, mutable per-request settings with plain accessors; nothing checks or
 * derives one from another, so setting the locale leaves the bundle and charset as they were, and
 * a mismatched trio is stored exactly as given.
 */
package com.cisco.appadmin.bean;

import java.util.Locale;

import com.cisco.util.ResourceBundle;

/**
 * The resource bundle, locale and charset of one request, set by the servlets and filters and
 * read by the controllers and pages (request attribute "localebean"). Fields stay null until set.
 */
public class LocaleBean {
    private ResourceBundle resourceBundle;
    private Locale locale;
    private String charset;

    public LocaleBean() {

    }
    public void setResourceBundle(ResourceBundle rb) {
        resourceBundle = rb;
    }

    public ResourceBundle getResourceBundle() {
        return resourceBundle;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getCharset() {
        return charset;
    }
}
