/*
 * Drains one process stream on a background thread: create one gobbler per stream, start it after
 * launching the process, and join it to wait for that stream's end.
 */
package com.cisco.appadmin.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Reads a process stream line by line on its own thread until the stream ends, so the process
 * never blocks on a full pipe. Each line is logged with the given type and, when a redirect
 * stream is given, copied to it. The redirect stream is left open for its owner to close.
 */
public class StreamGobbler extends Thread {
    private InputStream is;
    private String type;
    private OutputStream os;

    public StreamGobbler(InputStream is, String type) {
        this(is, type, null);
    }

    public StreamGobbler(InputStream is, String type, OutputStream redirect) {
        this.is = is;
        this.type = type;
        this.os = redirect;
    }

    public void run() {
        PrintWriter pw = null;
        try {
            if (os != null) {
                // The writer only wraps the caller's stream and is never closed, since closing it
                // would close that stream too.
                pw = new PrintWriter(os);
            }
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = br.readLine()) != null) {
                if (pw != null) {
                    pw.println(line);
                    pw.flush();
                }
                AppAdminUtil.log("StreamGobbler " + type + "> " + line);
            }
        }
        catch (IOException e) {
            // A read error ends the loop and the thread; lines read before it were already logged
            // and copied.
            AppAdminUtil.log("StreamGobbler " + type + " - error reading the stream", e);
        }
    }
}
