package com.cisco.crs.edbs;

import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.standin.NamedConfig;

import java.io.IOException;

/**
 * Stand-in for the configuration of a database subsystem data source: its name (DSN), user and
 * password, maximum number of connections, JDBC URL, driver class and connection type ("TLS" or
 * not); records of {@code Store.kind("dataSources")}.
 */
public class DataSourceConfig extends NamedConfig {

    private static final String KIND = "dataSources";

    private String userName;
    private String password;
    private int maxConnection;
    private String url;
    private String driverId;
    private String usetls;

    public DataSourceConfig(String dsn, String userName, String password, int maxConnection, String url,
            String driverId, String usetls) {
        super(KIND, dsn);
        this.userName = userName;
        this.password = password;
        this.maxConnection = maxConnection;
        this.url = url;
        this.driverId = driverId;
        this.usetls = usetls;
    }

    public static DataSourceConfig getDataSource(String dsn) throws ConfigException, IOException, ClassNotFoundException {
        return (DataSourceConfig) get(KIND, dsn);
    }

    public static Config[] getAllDataSources() throws ConfigException, IOException, ClassNotFoundException {
        return getAll(KIND);
    }

    public static void delete(String dsn) throws ConfigException {
        delete(KIND, dsn);
    }

    public String getDSN() {
        return name();
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getMaxConnection() {
        return maxConnection;
    }

    public void setMaxConnection(int maxConnection) {
        this.maxConnection = maxConnection;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getUsetls() {
        return usetls;
    }

    public void setUsetls(String usetls) {
        this.usetls = usetls;
    }

    @Override
    public String toString() {
        return "DataSource[" + name() + ", " + url + ", " + driverId + "]";
    }
}
