package com.cisco.file;

import com.cisco.doc.DriverJar;
import com.cisco.doc.UserDocument;
import com.cisco.doc.util.FileDocumentImpl;
import com.cisco.grammar.UserGrammar;
import com.cisco.prompt.SystemPrompt;
import com.cisco.prompt.UserPrompt;
import com.cisco.script.UserScript;
import com.cisco.standin.Store;
import com.cisco.user.User;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the platform's repository file: a file or folder of one repository (prompts,
 * grammars, documents or scripts, chosen by the class of its items). Each repository is a kind of
 * the in-memory store ("prompts", "grammars", "documents", "scripts") keyed by path with "/"
 * between folders: a file's record is its content, a folder is a key ending in "/" or the
 * folder part of a file's path. Paths are relative to the repository root; a folder's path ends
 * in "/". The content of a file uploaded here is kept on disk under the product home,
 * {@code <home>/repository/<kind>/<path>}, and its record is that {@link java.io.File}; a record
 * may also hold the content itself (byte[]). System prompts are the kind "systemprompts".
 */
public class File {

    private final String kind;
    private final String path;

    /** The file or folder at that path of the repository of the class's items. */
    public File(Class clazz, String path) {
        this.kind = kindOf(clazz);
        this.path = normalize(path);
    }

    /** The file of that name in that folder of the repository of the class's items. */
    public File(Class clazz, String folder, String name) {
        this(clazz, folder + "/" + name);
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
        if (clazz == SystemPrompt.class) {
            return "systemprompts";
        }
        if (clazz == DriverJar.class) {
            return "driverjars";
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

    /** The top folder of the path (the language folder, e.g. "en_US"); "" for the root. */
    public String getDomain() {
        return path.indexOf('/') < 0 ? path : path.substring(0, path.indexOf('/'));
    }

    /** The path of the folder holding this file or folder; "" for a top folder. */
    public String getParent() {
        return path.lastIndexOf('/') < 0 ? "" : path.substring(0, path.lastIndexOf('/'));
    }

    /** A folder's own path, a file's folder, between "/": "/default/classpath/" for default/classpath/a.jar. */
    public String getDirectory() {
        String folder = isDirectory() ? path : getParent();
        return folder.length() == 0 ? "/" : "/" + folder + "/";
    }

    /** A file's name; "" for a folder. */
    public String getFile() {
        return isDirectory() ? "" : getName();
    }

    /** The size of a file's content in bytes; 0 for a folder. */
    public long length() {
        Object content = Store.kind(kind).get(path);
        if (content instanceof java.io.File) {
            return ((java.io.File) content).length();
        }
        return content instanceof byte[] ? ((byte[]) content).length : 0;
    }

    /** Space left for the repository of the class's items: the free space of the product home's disk. */
    public static long getFreeSpace(Class clazz) {
        kindOf(clazz);
        java.io.File home = Store.home();
        home.mkdirs();
        return home.getUsableSpace();
    }

    /** Reloads the file or folder from the repository; FileNotFoundException when it is not there. */
    public void refresh() throws FileException {
        if (!exists()) {
            throw new FileNotFoundException(kind + ":" + path + " not found");
        }
    }

    /**
     * Copies the file into {@code target}; a folder is written as a zip archive of its files.
     * FileNotFoundException when it is not in the repository.
     */
    public void download(java.io.File target) throws FileException, IOException {
        if (!exists()) {
            throw new FileNotFoundException(kind + ":" + path + " not found");
        }
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        if (!isDirectory()) {
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(content(path));
            }
            return;
        }
        String prefix = path.length() == 0 ? "" : path + "/";
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(target))) {
            for (Object key : Store.kind(kind).keySet().toArray()) {
                String name = key.toString();
                if (name.startsWith(prefix) && !name.endsWith("/")) {
                    zip.putNextEntry(new ZipEntry(name.substring(prefix.length())));
                    zip.write(content(name));
                    zip.closeEntry();
                }
            }
        }
    }

    private byte[] content(String key) throws IOException {
        Object content = Store.kind(kind).get(key);
        if (content instanceof java.io.File) {
            return Files.readAllBytes(((java.io.File) content).toPath());
        }
        return content instanceof byte[] ? (byte[]) content : new byte[0];
    }

    /** Where the content of the file at that path of this repository is kept on disk. */
    private java.io.File disk(String key) {
        return new java.io.File(new java.io.File(Store.home(), "repository/" + kind), key);
    }

    /** Stores the content of a file at that path of this repository, replacing what was there. */
    private void put(String key, InputStream in) throws IOException {
        java.io.File file = disk(key);
        file.getParentFile().mkdirs();
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        Map<Object, Object> items = Store.kind(kind);
        String folder = "";
        String[] parts = key.split("/");
        for (int i = 0; i < parts.length - 1; i++) {
            folder += parts[i] + "/";
            items.putIfAbsent(folder, Boolean.TRUE);
        }
        items.put(key, file);
    }

    /**
     * Unpacks an application archive into the repositories: its entries under {@code prompts/},
     * {@code grammars/}, {@code documents/} and {@code scripts/} become files of that repository
     * (existing ones replaced); the rest (its manifests) is left. FileException when the archive
     * cannot be read.
     */
    public static void uploadArchive(FileDocumentImpl document, User user) throws FileException {
        try (ZipFile zip = new ZipFile(document.getFile())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = normalize(entry.getName());
                int slash = name.indexOf('/');
                if (entry.isDirectory() || slash < 0) {
                    continue;
                }
                String repository = name.substring(0, slash);
                if (!repository.equals("prompts") && !repository.equals("grammars")
                        && !repository.equals("documents") && !repository.equals("scripts")) {
                    continue;
                }
                File target = new File(repository, name.substring(slash + 1));
                try (InputStream in = zip.getInputStream(entry)) {
                    target.put(target.path, in);
                }
            }
        } catch (IOException e) {
            throw new FileException("Cannot read archive " + document.getName() + ": " + e.getMessage(), e);
        }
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

        /** Creates this folder; its parent must exist; false when it was already there. */
        public boolean mkdir() throws FileException {
            String parent = path.lastIndexOf('/') < 0 ? "" : path.substring(0, path.lastIndexOf('/'));
            if (!new File(kind, parent).isDirectory()) {
                throw new FileNotFoundException(kind + ":" + parent + " not found");
            }
            return mkdirs();
        }

        /**
         * Stores the document as this file, or, when it is a zip archive and this path is not the
         * document's own name (the caller names the folder alone to have a zip unzipped, the folder
         * and the file's name to keep it whole), each file of the archive below this folder. An
         * existing file is replaced only when {@code overwrite}, else FileException. {@code scriptOrJar}
         * is true for scripts and driver jars (a jar is a zip, kept whole), false for prompts,
         * documents and grammars; it asks for no unzip, and every repository is kept here alike.
         */
        public void upload(FileDocumentImpl document, boolean overwrite, boolean scriptOrJar) throws FileException {
            String prefix = path.length() == 0 ? "" : path + "/";
            try {
                if (document.getName().toLowerCase().endsWith(".zip") && !getName().equals(document.getName())) {
                    try (ZipFile zip = new ZipFile(document.getFile())) {
                        List<ZipEntry> files = new ArrayList<>();
                        for (Enumeration<? extends ZipEntry> e = zip.entries(); e.hasMoreElements();) {
                            ZipEntry entry = e.nextElement();
                            if (!entry.isDirectory()) {
                                check(prefix + normalize(entry.getName()), overwrite);
                                files.add(entry);
                            }
                        }
                        for (ZipEntry entry : files) {
                            try (InputStream in = zip.getInputStream(entry)) {
                                put(prefix + normalize(entry.getName()), in);
                            }
                        }
                    }
                    return;
                }
                check(path, overwrite);
                try (InputStream in = document.getInputStream()) {
                    put(path, in);
                }
            } catch (IOException e) {
                throw new FileException("Cannot upload " + document.getName() + ": " + e.getMessage(), e);
            }
        }

        private void check(String key, boolean overwrite) throws FileException {
            Object existing = Store.kind(kind).get(key);
            if (existing != null && !overwrite) {
                throw new FileException(key + " already exists");
            }
            if (new File(kind, key).isDirectory()) {
                throw new FileException(key + " is a folder");
            }
        }

        /** Moves this file or folder (and all below it) to the path of {@code target}, which must be free. */
        public void renameTo(File target) throws FileException {
            if (!exists() || path.length() == 0) {
                throw new FileNotFoundException(kind + ":" + path + " not found");
            }
            if (target.exists()) {
                throw new FileException(target.getPath() + " already exists");
            }
            Map<Object, Object> items = Store.kind(kind);
            synchronized (items) {
                for (Object key : items.keySet().toArray()) {
                    String name = key.toString();
                    if (name.equals(path) || name.startsWith(path + "/")) {
                        Object value = items.remove(key);
                        String moved = target.path + name.substring(path.length());
                        if (value instanceof java.io.File) {
                            java.io.File to = disk(moved);
                            to.getParentFile().mkdirs();
                            ((java.io.File) value).renameTo(to);
                            value = to;
                        }
                        items.put(moved, value);
                    }
                }
            }
        }

        /** Deletes this file, or this folder with everything below it. */
        public void delete() throws FileException {
            if (!exists() || path.length() == 0) {
                throw new FileNotFoundException(kind + ":" + path + " not found");
            }
            Map<Object, Object> items = Store.kind(kind);
            synchronized (items) {
                for (Object key : items.keySet().toArray()) {
                    String name = key.toString();
                    if (name.equals(path) || name.startsWith(path + "/")) {
                        Object value = items.remove(key);
                        if (value instanceof java.io.File) {
                            ((java.io.File) value).delete();
                        }
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return kind + ":" + getPath();
    }
}
