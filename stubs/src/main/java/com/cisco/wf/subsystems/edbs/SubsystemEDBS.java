package com.cisco.wf.subsystems.edbs;

import com.cisco.crs.edbs.JdbcDriverConfig;
import com.cisco.doc.DriverJar;
import com.cisco.file.File;

import java.sql.Connection;
import java.sql.Driver;
import java.util.Properties;

/**
 * Stand-in for the engine's database subsystem, for the one call the console makes: a connection
 * test, through the uploaded JDBC driver of that class (its jar read from the repository of driver
 * jars, folder "edbsdefault").
 */
public final class SubsystemEDBS {

    private SubsystemEDBS() {
    }

    /** Whether a connection to that URL opens with that user and password; the reason when it can't. */
    public static boolean testConnection(String driverClass, String url, String user, String password, String usetls)
            throws Exception {
        JdbcDriverConfig config = JdbcDriverConfig.getDriverInfo(driverClass);
        java.io.File jar = java.io.File.createTempFile("edbs", ".jar");
        try {
            new File(DriverJar.class, path(config.getFileName())).download(jar);
            Driver driver = JDBCJarLoader.loadDriver(jar, driverClass);
            Properties properties = new Properties();
            properties.setProperty("user", user == null ? "" : user);
            properties.setProperty("password", password == null ? "" : password);
            try (Connection connection = driver.connect(url, properties)) {
                return connection != null;
            }
        } finally {
            jar.delete();
        }
    }

    /** Where the repository keeps the uploaded jar of that name, below the folder "edbsdefault". */
    private static String path(String fileName) {
        for (String path : File.listPathnames(DriverJar.class)) {
            if (path.startsWith("edbsdefault/") && path.endsWith("/" + fileName)) {
                return path;
            }
        }
        return "edbsdefault/" + fileName;
    }
}
