package com.cisco.log;

import java.util.Locale;

/**
 * Stand-in for the platform's logger of the servlet container. Here only its catalog type is
 * used: the catalog a library of the container (Tomcat, Jasper, servlets) logs under.
 */
public class TomcatLogger {

    private TomcatLogger() {
    }

    /**
     * Log catalog of one container library: sub-facility {@code name} of {@code facility}. The
     * container's messages are free text, so it defines no mnemonics of its own.
     */
    public static class Catalog extends ListLogCatalog {

        public Catalog(String facility, String name) {
            super(facility, name, Locale.US);
        }

        @Override
        protected LogDefinition[] getContents() {
            return new LogDefinition[0];
        }
    }
}
