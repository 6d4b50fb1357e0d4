package com.cisco.security;

import com.cisco.ccm.security.CCMDecryption;
import com.cisco.ccm.security.CCMEncryption;
import com.cisco.standin.Store;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the platform's store of the external users' passwords (the users other products sign
 * in to this node as): the file {@code <Store.home()>/properties/extusers.properties}, user id to
 * encrypted password ({@link CCMEncryption}). A node with no such file has no external user yet.
 */
public class ShadowAccessor {

    private final File file = new File(new File(Store.home(), "properties"), "extusers.properties");

    /** The users and their encrypted passwords. */
    public Properties getUsersProp() {
        Properties users = new Properties();
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                users.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        return users;
    }

    /** That user's password; null when there is no such user. */
    public String getPassword(String userId) {
        String encrypted = getUsersProp().getProperty(userId);
        return encrypted == null ? null : new CCMDecryption().decryptPassword(CCMEncryption.hexToByte(encrypted));
    }

    /** Keeps the users' new passwords (user id to password); false when the file cannot be written. */
    public synchronized boolean storePasswords(Map<String, String> passwords) {
        Properties users = getUsersProp();
        for (Map.Entry<String, String> entry : passwords.entrySet()) {
            users.setProperty(entry.getKey(), new CCMEncryption().encryptPasswordHex(entry.getValue()));
        }
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            users.store(out, null);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
