package com.cisco.script.rmi;

import com.cisco.file.File;
import com.cisco.file.FileException;
import com.cisco.script.UserScript;
import com.cisco.script.remote.RemoteScriptManager;

import java.rmi.RemoteException;

/**
 * Stand-in for the engine's script manager of one node, which the node's engine registers in its
 * cluster context under this class's name. Scripts are read from the repository ({@link File} of
 * {@link UserScript}) at each use, so a refresh reloads nothing; a script is named by its path
 * below the repository's "default" folder (or from the root, "/default/..."), and one the
 * repository does not hold is refused.
 */
public class RMIScriptManager implements RemoteScriptManager {

    @Override
    public void refreshAllScripts() {
    }

    @Override
    public void refreshScript(String name) throws RemoteException {
        try {
            String path = name.replace('\\', '/');
            new File(UserScript.class, path.startsWith("/default/") ? path : "default/" + path).refresh();
        } catch (FileException e) {
            throw new RemoteException("Cannot refresh script " + name, e);
        }
    }
}
