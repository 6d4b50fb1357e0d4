/*
 * Static helpers for the driver pages that read JDBC driver and data source entries from the
 * configuration store and ask JDBCJarLoader for driver URL hints and supported driver classes.
 * Each driver lookup fetches the full driver list and scans it, and isDriverReferenced scans every
 * data source for a matching driver id, so no state is kept between calls. getDriverList passes
 * IOException and other failures on to the caller, while checkDriverExists and isDriverReferenced
 * answer false on any failure.
 */
package com.cisco.appadmin.edbs.util;

import com.cisco.appadmin.util.AppAdminUtil;
import com.cisco.config.Config;
import com.cisco.config.ConfigException;
import com.cisco.crs.edbs.DataSourceConfig;
import com.cisco.crs.edbs.JdbcDriverConfig;
import com.cisco.wf.subsystems.edbs.JDBCJarLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains utility methods used by the EDBS pages.
 */
public class EDBSUtil
{
    /**
     * This returns the list of drivers stored in the configuration.
     * @return the driver list, or null if there are no drivers
     */
    public static List<JdbcDriverConfig> getDriverList() throws Exception
    {
        // Stays null unless the store returns at least one driver, so callers get null rather than
        // an empty list, both when nothing is configured and when a ConfigException is swallowed
        // below.
        List<JdbcDriverConfig> driverList = null;

        try
        {
            AppAdminUtil.log("EDBSUtil.getDriverList() - START");
            Config[] config = JdbcDriverConfig.getAllDriverInfo();

            AppAdminUtil.log("EDBSUtil.getDriverList() - Finished reading from the Config object");

            // Checking if config is not null and atleast 1 driver available in the data list
            if (config != null && config.length > 0)
            {
                AppAdminUtil.log("EDBSUtil.getDriverList() - Driver List is not null, size::" + config.length);
                driverList = new ArrayList<JdbcDriverConfig>(config.length);
                for (int i = 0; i < config.length; i++)
                {
                    // The cast goes through Object because the array's static type is Config; an
                    // entry of another type raises ClassCastException, which the generic handler
                    // logs and rethrows.
                    driverList.add((JdbcDriverConfig)(Object)config[i]);
                }
            }
            AppAdminUtil.log("EDBSUtil.getDriverList() - Finished writing to list"+driverList);
        }catch (ConfigException e)
        {
            // A ConfigException is only logged, so the method falls through and returns null as if
            // no drivers existed.
            AppAdminUtil.log("EDBSUtil.getDriverList() - Exception in reading JdbcDriver Config object "+ e.getMessage());
        }
        catch (IOException e)
        {
            AppAdminUtil.log("EDBSUtil.getDriverList() - Exception occured while retreiving the configuration object from the datastore");
            throw e;
        }
        catch (Exception e)
        {
            AppAdminUtil.log("EDBSUtil.getDriverList() - Exception in reading driver list");
            throw e;
        }
        return driverList;
    }

    /**
     * Reports whether any stored driver has exactly this driver class name, compared
     * case-sensitively with equals; a failure to read the store, or a null name, is caught and
     * reported as false.
     */
    public static boolean checkDriverExists(String driverClsName)
    {
        JdbcDriverConfig driverConfig = null;

        try
        {
            AppAdminUtil.log("EDBSUtil.checkDriverExists() - START");
            Config[] config = JdbcDriverConfig.getAllDriverInfo();

            AppAdminUtil.log("EDBSUtil.checkDriverExists() - Finished reading from the Config object");

            // Checking if config is not null and atleast 1 driver available in the data list
            if (config != null && config.length > 0)
            {
                AppAdminUtil.log("EDBSUtil.checkDriverExists() - Driver List is not null, size::" + config.length);
                for (int i = 0; i < config.length; i++)
                {
                    driverConfig = (JdbcDriverConfig)(Object)config[i];
                    if (driverClsName.equals(driverConfig.getDriverclass())){
                        return true;
                    }
                }
            }
        }catch (ConfigException e)
        {
            AppAdminUtil.log("EDBSUtil.checkDriverExists() - Exception in reading JdbcDriver Config object  "+ e.getMessage());
            return false;
        }
        catch (IOException e) {
            AppAdminUtil.log("EDBSUtil.checkDriverExists() - Exception occured while retreiving the configuration object from the datastore " + e.getMessage());
            return false;
        }
        catch (Exception e)
        {
            AppAdminUtil.log("EDBSUtil.checkDriverExists() - Exception in reading driver list "+ e.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Joins the loader's URL hints into one HTML fragment, with each hint followed by a <BR> tag:
     * hints "h1" and "h2" give "h1<BR>h2<BR>", and a null list gives an empty string.
     */
    public static String getURLHints(String driverClsName)
    {
        StringBuilder urlHints = new StringBuilder(20);
        List urlList = JDBCJarLoader.getURLForJdbcDriver(driverClsName);
        AppAdminUtil.log("EDBSUtil.getURLHints() urlList "+urlList);
        if(urlList != null)
        {
            int size = urlList.size();
            for(int i = 0;i<size;i++)
            {
                urlHints.append((String)urlList.get(i));
                urlHints.append("<BR>");
            }
        }
        AppAdminUtil.log("EDBSUtil.getURLHints()- urlHints "+urlHints);
        return urlHints.toString();
    }

    /**
     * Answers true when some data source's driver id equals the given class name; any exception,
     * including a null data source array, is logged and answered as false.
     */
    public static boolean isDriverReferenced(String driverClsName)
    {
        AppAdminUtil.log("EDBSUtil.isDriverReferenced()- driverClsName "+driverClsName);
        try
        {
            Config[] datasourceList = DataSourceConfig.getAllDataSources();
            DataSourceConfig drivcfg = null;

            for(int i = 0;i<datasourceList.length;i++)
            {
                drivcfg = (DataSourceConfig)(Object)datasourceList[i];
                AppAdminUtil.log("EDBSUtil.isDriverReferenced()- drivcfg.getDriverId "+drivcfg.getDriverId());
                if(driverClsName.equals(drivcfg.getDriverId()))
                {
                    return true;
                }
            }
        }
        catch(Exception e)
        {
            AppAdminUtil.log("EDBSUtil.isDriverReferenced()- Exception reading datasource config ", e);
            return false;
        }
        return false;
    }

    /**
     * Delegates straight to the jar loader with no filtering.
     */
    public static List getSupportedDriverClasses()
    {
        return JDBCJarLoader.getSupportedDriverClasses();
    }
}
