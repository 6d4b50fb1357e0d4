package com.cisco.log;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the platform's log catalog: the definitions of one sub-facility's log messages,
 * listed by a subclass in {@link #getContents()}. A catalog is found by its class name,
 * {@code <FACILITY>_<SUB_FACILITY>} in the default package (e.g. MADM_ADM_CFG), through
 * {@link #forName(String, String)}.
 */
public abstract class ListLogCatalog {

    private static final Map<String, ListLogCatalog> LOADED = new LinkedHashMap<>();

    private Map<String, LogDefinition> definitions;

    /**
     * @param facility the facility (e.g. MADM), part of the class name the catalog is found by
     * @param subFacility the sub-facility (e.g. ADM_CFG), the rest of that name
     * @param locale the language of the texts (not kept: texts are logged as written)
     */
    protected ListLogCatalog(String facility, String subFacility, Locale locale) {
    }

    /** The definitions of this catalog. */
    protected abstract LogDefinition[] getContents();

    /** The definition of {@code mnemonic}, or null when this catalog has none. */
    public synchronized LogDefinition getDefinition(String mnemonic) {
        if (definitions == null) {
            definitions = new LinkedHashMap<>();
            for (LogDefinition definition : getContents()) {
                definitions.put(definition.getMnemonic(), definition);
            }
        }
        return definitions.get(mnemonic);
    }

    /**
     * The catalog class {@code <facility>_<subFacility>}, created once and kept; null while no
     * such class can be loaded (from the thread's context class loader, else this class's own).
     */
    public static ListLogCatalog forName(String facility, String subFacility) {
        String name = facility + "_" + subFacility;
        synchronized (LOADED) {
            ListLogCatalog catalog = LOADED.get(name);
            if (catalog == null) {
                try {
                    ClassLoader loader = Thread.currentThread().getContextClassLoader();
                    Class<?> type = Class.forName(name, true,
                            loader != null ? loader : ListLogCatalog.class.getClassLoader());
                    catalog = (ListLogCatalog) type.getDeclaredConstructor().newInstance();
                    LOADED.put(name, catalog);
                } catch (ReflectiveOperationException | ClassCastException | LinkageError e) {
                    return null;
                }
            }
            return catalog;
        }
    }
}
