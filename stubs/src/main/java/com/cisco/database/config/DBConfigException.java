package com.cisco.database.config;

/** Stand-in for the platform's database configuration exception: the data source settings could not be read. */
public class DBConfigException extends Exception {
}
