package com.cisco.appadmin.util;

import java.io.IOException;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Stand-in for the platform's native process-control library (JNI). Only the file version is
 * asked of it: here it is the Implementation-Version of a jar file's manifest.
 */
public class ProcCtlJNI {

    public String getFileVersion(String filename) throws IOException {
        try (JarFile jar = new JarFile(filename)) {
            Manifest manifest = jar.getManifest();
            String version = manifest == null ? null : manifest.getMainAttributes().getValue("Implementation-Version");
            if (version == null) {
                throw new IOException("no version in " + filename);
            }
            return version;
        }
    }
}
