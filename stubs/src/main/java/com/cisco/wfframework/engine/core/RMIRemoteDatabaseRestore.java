package com.cisco.wfframework.engine.core;

import com.cisco.standin.Store;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the engine's historical-reporting file restore of one node, which the node's engine
 * registers in its cluster context under this class's name. While the historical database cannot be
 * reached, the engine keeps its records in backup files, here {@code <Store.home()>/hrbackup/<node id>/}
 * (one record a line, "yyyy-MM-dd,..."; blank lines are skipped). A restore loads every file into the
 * historical database ({@code Store.kind("hrRecords")}, key "file:line") and deletes it; a file with a
 * line not starting with a date is refused whole and kept.
 */
public class RMIRemoteDatabaseRestore {

    private final File folder;
    private volatile int progress;

    public RMIRemoteDatabaseRestore(int nodeId) {
        this.folder = new File(new File(Store.home(), "hrbackup"), String.valueOf(nodeId));
    }

    /** True when there is a backup file to restore. */
    public boolean filecheck() {
        return files().length > 0;
    }

    /** Loads the backup files into the historical database, deleting each one loaded. */
    public synchronized void restore() throws IOException {
        progress = 0;
        File[] files = files();
        for (int i = 0; i < files.length; i++) {
            List<String> lines = Files.readAllLines(files[i].toPath(), StandardCharsets.UTF_8);
            List<String> records = new ArrayList<>();
            for (int n = 0; n < lines.size(); n++) {
                String line = lines.get(n).trim();
                if (line.isEmpty()) {
                    continue;
                }
                try {
                    LocalDate.parse(line.length() < 10 ? line : line.substring(0, 10));
                } catch (DateTimeParseException e) {
                    throw new IOException("Line " + (n + 1) + " of " + files[i] + " is not a record: " + line);
                }
                records.add(files[i].getName() + ":" + (n + 1));
                records.add(line);
            }
            for (int r = 0; r < records.size(); r += 2) {
                Store.kind("hrRecords").put(records.get(r), records.get(r + 1));
            }
            Files.delete(files[i].toPath());
            progress = (i + 1) * 100 / files.length;
        }
        progress = 100;
    }

    /** How much of the last restore is done, percent. */
    public int getProgress() {
        return progress;
    }

    private File[] files() {
        File[] files = folder.listFiles(File::isFile);
        if (files == null) {
            return new File[0];
        }
        Arrays.sort(files);
        return files;
    }
}
