package com.cisco.wf.subsystems.edbs;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.Driver;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the database subsystem's JDBC jar loader: the driver classes the subsystem supports
 * with the URL forms each takes, and the check that an uploaded jar holds such a driver.
 */
public final class JDBCJarLoader {

    private static final Map<String, List<String>> SUPPORTED = new LinkedHashMap<>();

    static {
        SUPPORTED.put("com.microsoft.sqlserver.jdbc.SQLServerDriver",
                Arrays.asList("jdbc:sqlserver://<host>:<port>;databaseName=<database>"));
        SUPPORTED.put("oracle.jdbc.OracleDriver", Arrays.asList("jdbc:oracle:thin:@//<host>:<port>/<service>"));
        SUPPORTED.put("com.ibm.db2.jcc.DB2Driver", Arrays.asList("jdbc:db2://<host>:<port>/<database>"));
        SUPPORTED.put("com.mysql.cj.jdbc.Driver", Arrays.asList("jdbc:mysql://<host>:<port>/<database>"));
        SUPPORTED.put("org.postgresql.Driver", Arrays.asList("jdbc:postgresql://<host>:<port>/<database>"));
        SUPPORTED.put("org.h2.Driver", Arrays.asList("jdbc:h2:tcp://<host>:<port>/<database>", "jdbc:h2:mem:<database>"));
    }

    private JDBCJarLoader() {
    }

    /** The driver classes the subsystem supports. */
    public static List getSupportedDriverClasses() {
        return new ArrayList<>(SUPPORTED.keySet());
    }

    /** The URL forms of a supported driver class; null for any other class. */
    public static List getURLForJdbcDriver(String driverClass) {
        List<String> urls = SUPPORTED.get(driverClass);
        return urls == null ? null : new ArrayList<>(urls);
    }

    /** Whether the jar holds that class as a JDBC driver the subsystem supports; says why not. */
    public static boolean isSupportedJdbcDriver(String jarPath, String driverClass) throws JDBCDriverException {
        if (!SUPPORTED.containsKey(driverClass)) {
            throw new JDBCDriverException(driverClass + " is not a supported driver class");
        }
        loadDriver(new File(jarPath), driverClass);
        return true;
    }

    /** The driver of that class from the jar. */
    static Driver loadDriver(File jar, String driverClass) throws JDBCDriverException {
        if (!jar.isFile()) {
            throw new JDBCDriverException("No jar " + jar.getName());
        }
        try {
            URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, ClassLoader.getPlatformClassLoader());
            Class<?> type = Class.forName(driverClass, true, loader);
            if (!Driver.class.isAssignableFrom(type)) {
                throw new JDBCDriverException(driverClass + " is not a JDBC driver");
            }
            return (Driver) type.getDeclaredConstructor().newInstance();
        } catch (JDBCDriverException e) {
            throw e;
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            throw new JDBCDriverException(jar.getName() + " does not hold " + driverClass);
        } catch (Exception e) {
            throw new JDBCDriverException(driverClass + " cannot be loaded: " + e);
        }
    }
}
