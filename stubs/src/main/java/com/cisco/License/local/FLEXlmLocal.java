package com.cisco.License.local;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;

/** Stand-in for the licensing service's reader of the licence files in a local folder. */
public class FLEXlmLocal {

    private final File folder;

    public FLEXlmLocal(String folder) {
        this.folder = new File(folder);
    }

    /** The text of every .lic file in the folder, one after the other; empty when there is none. */
    public InputStream readAllLicenses() throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        File[] files = folder.listFiles((dir, name) -> name.endsWith(".lic"));
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                all.write(Files.readAllBytes(file.toPath()));
                all.write('\n');
            }
        }
        return new ByteArrayInputStream(all.toByteArray());
    }
}
