package com.cisco.appadmin.util;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * This class will run the shell scripts which are needed for the app admin features.
 * 
 *
 */
public class RunCommandutil {
	
    /**
	 * This method is used to run the shell scripts and redirect the output to a filename given.
	 * Errors are logged and the current exit value is returned.
	 * 
	 * @param command
	 * @param outputFilename
	 * @param args arguments put after the command's own, each passed as one argument
	 * @return Exit value from the script
	 * @throws Exception
	 */
    public int execute(String command, String outputFilename, String... args)
            throws Exception
    {
        // Stays 1 unless waitFor returns, so any failure before that reports 1.
        int exitVal = 1;
        String line = null;
        StreamGobbler errorGobbler = null;
        StreamGobbler outputGobbler = null;
        BufferedReader br = null;
        FileOutputStream fos = null;

        try {
            try {

                // A null or empty filename means no output file is written.
                if (outputFilename != null && !outputFilename.equals("")) {
                    fos = new FileOutputStream(outputFilename);
                    AppAdminUtil.log("outputFilename in RunCommandUtil: " + outputFilename);
                }

                Runtime rt = Runtime.getRuntime();

                // Only this command is left out of the log, so its arguments are not written
                // there.
                if (command.contains("/opt/cisco/uccx/bin/resetpasswd")) {
                    AppAdminUtil.log("RunCommandUtil: reset user password");
                } else {
                    AppAdminUtil.log("command in RunCommandUtil: " + command);
                }

                // The command is split on whitespace, as Runtime.exec(String) splits it, and runs no
                // shell. Quotes, pipes and redirects reach the program as plain arguments; args are
                // not split.
                ArrayList<String> cmdarray = new ArrayList<String>(Arrays.asList(command.trim().split("\\s+")));
                cmdarray.addAll(Arrays.asList(args));
                Process proc = rt.exec(cmdarray.toArray(new String[0]));

                // any error message?
                errorGobbler = new StreamGobbler(proc.getErrorStream(), "ERROR");

                // kick them off
                errorGobbler.start();

                // any output?
                if (fos != null) {
                    outputGobbler = new StreamGobbler(proc.getInputStream(),
                            "OUTPUT", fos);

                    outputGobbler.start();
                } else {
                    br = new BufferedReader(
                            new InputStreamReader(proc.getInputStream()));
                }

                try {
                    while (br != null && (line = br.readLine()) != null) {
                        AppAdminUtil.log("RunCommandUtil.execute(ArrayList) - ouput from script: "
                                + line);
                    }
                }
                finally {
                    closeReader(br);
                }

                // Reached after stdout has hit end of stream, or once it is handed to the gobbler.
                exitVal = proc.waitFor();
                if (outputGobbler != null) {
                    outputGobbler.join();
                }
                AppAdminUtil.log("ExitValue in RunCommandUtil: " + exitVal);
            }
            catch (Throwable t) {
                AppAdminUtil.log("Error in RunCommandUtil ", t);
                t.printStackTrace();
                throw new Exception(t.getMessage());
            }
        }
        catch (Throwable e) {
            // The inner catch rethrows and this catch absorbs it, so failures reach the caller
            // only as the returned exit value.
            closeStream(fos);
            return exitVal;
        }

        closeStream(fos);
        return exitVal;
    }

    /**
     * Utility method to close a stream.
     * 
     * @param oStream
     *            OutputStream to be closed
     */
    private void closeStream(OutputStream oStream)
    {
        // Flushes before closing. An IOException is logged, not thrown, so the caller carries on.
        if (oStream != null) {
            try {
                oStream.flush();
                oStream.close();
            }
            catch (IOException e) {
                AppAdminUtil.log("Exception closing the stream", e);
            }
        }
    }

    /**
     * Utility method to close a reader.
     * 
     * @param reader
     *            Reader to be closed
     */
    private void closeReader(Reader reader)
    {
        if (reader != null) {
            try {
                reader.close();
            }
            catch (IOException e) {
                AppAdminUtil.log("Exception closing the reader", e);
            }
        }
    }

    /**
     * Each list element is one argument, with no splitting, and stderr is merged into stdout.
     * Returns the last output line, or null if there was none or the start failed. The exit code
     * is discarded.
     */
    public String execute(ArrayList commandList){
    	Process proc = null;
    	BufferedReader br = null;
    	ProcessBuilder procBuilder = null;
    	AppAdminUtil.log("RunCommandUtil.execute(ArrayList) - start");
    	procBuilder = new ProcessBuilder(commandList);
    	procBuilder.redirectErrorStream(true);
    	String line = null;
    	String temp = null;
    	
    	try {
    		proc = procBuilder.start();
    		br = new BufferedReader(new InputStreamReader(proc.getInputStream()));
    		while((line = br.readLine()) != null){
    			temp = line;
    			AppAdminUtil.log("RunCommandUtil.execute(ArrayList) - ouput from script: "+line);
    		}
    		proc.waitFor();
    		
		} catch (Exception e) {
			AppAdminUtil.log("RunCommandUtil.execute(ArrayList) - Exception occured "+e);
			e.printStackTrace();
			// Kills the child so it does not outlive a failed read or wait.
			if(proc!=null)
				proc.destroy();
		} finally{
			try {
				if(br!=null)
					br.close();
			} catch (IOException e1) {
				AppAdminUtil.log("RunCommandUtil.execute(ArrayList) - error closing buffered reader "+e1.getLocalizedMessage());
			}
		}
    	return temp;
    }
}
