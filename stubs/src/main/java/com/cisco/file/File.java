package com.cisco.file;

import com.cisco.doc.UserDocument;
import com.cisco.grammar.UserGrammar;
import com.cisco.prompt.UserPrompt;
import com.cisco.script.UserScript;
import com.cisco.standin.Store;
import com.cisco.user.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the platform's repository file: a file or folder of one repository (prompts,
 * grammars, documents or scripts, chosen by the class of its items). Each repository is a kind of
 * the in-memory store ("prompts", "grammars", "documents", "scripts") keyed by path with "/"
 * between folders: a file's record is its content, a folder is a key ending in "/" or the
 * folder part of a file's path. Paths are relative to the repository root; a folder's path ends
 * in "/".
 */
public class File {

    private final String kind;
    private final String path;

    /** The file or folder at that path of the repository of the class's items. */
    public File(Class clazz, String path) {
        this.kind = kindOf(clazz);
        this.path = normalize(path);
    }

    /** The file or folder at that path below a folder. */
    public File(File parent, String path) {
        this.kind = parent.kind;
        this.path = normalize(parent.path + "/" + path);
    }

    private File(String kind, String path) {
        this.kind = kind;
        this.path = path;
    }

    private static String kindOf(Class clazz) {
        if (clazz == UserPrompt.class) {
            return "prompts";
        }
        if (clazz == UserGrammar.class) {
            return "grammars";
        }
        if (clazz == UserDocument.class) {
            return "documents";
        }
        if (clazz == UserScript.class) {
            return "scripts";
        }
        throw new IllegalArgumentException("No repository for " + clazz);
    }

    /** The path without leading, trailing or doubled separators: "/en_US//a.wav/" gives "en_US/a.wav". */
    private static String normalize(String path) {
        StringBuilder sb = new StringBuilder();
        for (String part : String.valueOf(path).replace('\\', '/').split("/")) {
            if (part.length() > 0) {
                sb.append(sb.length() > 0 ? "/" : "").append(part);
            }
        }
        return sb.toString();
    }

    /** The paths of every file (not folder) of the repository of the class's items, sorted. */
    public static String[] listPathnames(Class clazz) {
        TreeSet<String> paths = new TreeSet<>();
        Map<Object, Object> items = Store.kind(kindOf(clazz));
        synchronized (items) {
            for (Object key : items.keySet()) {
                if (!key.toString().endsWith("/")) {
                    paths.add(key.toString());
                }
            }
        }
        return paths.toArray(new String[0]);
    }

    public boolean exists() {
        return path.length() == 0 || Store.kind(kind).containsKey(path) || isDirectory();
    }

    public boolean isDirectory() {
        if (path.length() == 0) {
            return true;
        }
        Map<Object, Object> items = Store.kind(kind);
        synchronized (items) {
            for (Object key : items.keySet()) {
                if (key.toString().startsWith(path + "/")) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The path from the repository root; a folder's ends in "/", the root's is "". */
    public String getPath() {
        return (path.length() > 0 && isDirectory()) ? path + "/" : path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The size of a file's content in bytes; 0 for a folder. */
    public long length() {
        Object content = Store.kind(kind).get(path);
        return content instanceof byte[] ? ((byte[]) content).length : 0;
    }

    /** The files and folders directly in this folder, sorted by path; null when this is not a folder. */
    public File[] listFiles() {
        if (!isDirectory()) {
            return null;
        }
        String prefix = path.length() == 0 ? "" : path + "/";
        TreeSet<String> children = new TreeSet<>();
        Map<Object, Object> items = Store.kind(kind);
        synchronized (items) {
            for (Object key : items.keySet()) {
                String name = key.toString();
                if (name.startsWith(prefix) && name.length() > prefix.length()) {
                    String rest = name.substring(prefix.length());
                    int slash = rest.indexOf('/');
                    children.add(prefix + (slash < 0 ? rest : rest.substring(0, slash)));
                }
            }
        }
        List<File> files = new ArrayList<>();
        for (String child : children) {
            files.add(new File(kind, child));
        }
        return files.toArray(new File[0]);
    }

    /** The controller that changes this file or folder on behalf of the user. */
    public Controller getController(User user) {
        return new Controller();
    }

    /** Changes a file or folder of the repository. */
    public class Controller {

        /** Creates this folder and any missing folder above it; false when it was already there. */
        public boolean mkdirs() throws FileException {
            if (path.length() == 0) {
                return false;
            }
            Map<Object, Object> items = Store.kind(kind);
            synchronized (items) {
                if (isDirectory()) {
                    return false;
                }
                String folder = "";
                for (String part : path.split("/")) {
                    if (items.containsKey(folder + part)) {
                        throw new FileException(folder + part + " is a file");
                    }
                    folder += part + "/";
                }
                folder = "";
                for (String part : path.split("/")) {
                    folder += part + "/";
                    items.putIfAbsent(folder, Boolean.TRUE);
                }
            }
            return true;
        }
    }

    @Override
    public String toString() {
        return kind + ":" + getPath();
    }
}
