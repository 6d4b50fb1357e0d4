package com.cisco.app.aar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.jar.Manifest;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

/**
 * Stand-in for the platform's application archive reader: a zip file whose main manifest
 * ({@code META-INF/MANIFEST.MF}, see {@link AARManifest}) names the manifests of its applications
 * and subsystems, read with java.util.zip.
 */
public class AARFile {

    public static final String MAIN_MANIFEST = "META-INF/MANIFEST.MF";

    private final AARManifest manifest;
    private final List<ApplicationCfg> applications = new ArrayList<>();
    private final List<SubsystemCfg> subsystems = new ArrayList<>();
    private final IOException badEntry;

    /** Reads the archive; ZipException when the file is not a zip file. */
    public AARFile(File file) throws ZipException, IOException {
        IOException bad = null;
        try (ZipFile zip = new ZipFile(file)) {
            Manifest main = read(zip, MAIN_MANIFEST);
            manifest = main == null ? null : new AARManifest(main.getMainAttributes());
            if (manifest != null) {
                for (String name : manifest.list("Application-List")) {
                    Manifest mf = read(zip, name);
                    if (mf == null) {
                        bad = new IOException("No manifest " + name + " in " + file.getName());
                    } else {
                        applications.add(new ApplicationCfg(name, mf.getMainAttributes()));
                    }
                }
                for (String name : manifest.list("Subsystem-List")) {
                    Manifest mf = read(zip, name);
                    if (mf == null) {
                        bad = new IOException("No manifest " + name + " in " + file.getName());
                    } else {
                        subsystems.add(new SubsystemCfg(name, mf.getMainAttributes()));
                    }
                }
            }
        }
        badEntry = bad;
    }

    private static Manifest read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            return null;
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return new Manifest(in);
        }
    }

    /** The main manifest; null when the archive has none. */
    public AARManifest getAARManifest() {
        return manifest;
    }

    /** The applications of the archive (ApplicationCfg); AARCfgException when a named manifest is missing. */
    public Iterator getApplicationCfg() throws AARCfgException {
        check();
        return new ArrayList<>(applications).iterator();
    }

    /** The subsystems of the archive (SubsystemCfg); AARCfgException when a named manifest is missing. */
    public Iterator getSubsystemCfg() throws AARCfgException {
        check();
        return new ArrayList<>(subsystems).iterator();
    }

    private void check() throws AARCfgException {
        if (badEntry != null) {
            throw new AARCfgException(badEntry.getMessage(), badEntry);
        }
    }
}
