package com.cisco.wf.admin.application;

import com.cisco.app.ApplicationConfig;
import com.cisco.standin.Store;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for the platform's service of the prompts assigned to applications: records of the
 * in-memory store, kind "application.prompts", keyed by "application:variable", each the prompt's
 * path as {@code com.cisco.file.File.toString()} gives it. A renamed prompt or folder is renamed in
 * every assignment, a deleted one is unassigned.
 */
public class ApplicationPromptService {

    private static final String KIND = "application.prompts";

    public void renameAssignedPromptFolder(String oldFolder, String newFolder) {
        rename(folder(oldFolder), folder(newFolder), true);
    }

    public void renameAssignedPromptFile(String oldFile, String newFile) {
        rename(oldFile, newFile, false);
    }

    public void deleteAssignedPromptFolder(String folder) {
        remove(folder(folder), true);
    }

    public void deleteAssignedPromptFile(String file) {
        remove(file, false);
    }

    /** A prompt file or folder of the prompt repository, as the assign-prompts screen sends and shows it. */
    public static class PromptBean {

        private String promptFilePath;
        private PromptType promptFileType;

        public PromptBean(String promptFilePath, PromptType promptFileType) {
            this.promptFilePath = promptFilePath;
            this.promptFileType = promptFileType;
        }

        public String getPromptFilePath() {
            return promptFilePath;
        }

        public void setPromptFilePath(String promptFilePath) {
            this.promptFilePath = promptFilePath;
        }

        public PromptType getPromptFileType() {
            return promptFileType;
        }
    }

    /** Every prompt file and folder of the prompt repository (store kind "prompts"), folders first. */
    public List<PromptBean> getAllAvailablePrompts() {
        List<PromptBean> prompts = new ArrayList<>();
        for (String path : repositoryFolders()) {
            prompts.add(new PromptBean(path, PromptType.FOLDER));
        }
        for (String path : repositoryFiles()) {
            prompts.add(new PromptBean(path, PromptType.FILE));
        }
        return prompts;
    }

    /** The name of the application with that id; null when there is none. */
    public String getApplicationName(int applicationId) {
        try {
            return ((ApplicationConfig) ApplicationConfig.getAllApps(applicationId)[0]).getName();
        } catch (Exception e) {
            return null;
        }
    }

    /** The prompt files and folders assigned to the application. */
    public List<PromptBean> getPromptsAssociatedWithApplication(String applicationName) {
        List<PromptBean> prompts = new ArrayList<>();
        Map<Object, Object> assigned = Store.kind(KIND);
        synchronized (assigned) {
            for (Map.Entry<Object, Object> entry : assigned.entrySet()) {
                if (String.valueOf(entry.getKey()).startsWith(applicationName + ":")) {
                    String path = String.valueOf(entry.getValue());
                    prompts.add(path.endsWith("/") ? new PromptBean(path.substring(0, path.length() - 1), PromptType.FOLDER)
                            : new PromptBean(path, PromptType.FILE));
                }
            }
        }
        return prompts;
    }

    /**
     * Makes those prompt files and folders the ones assigned to the application (each stored under
     * "application:path"). FileNotFoundException, naming them, when some are not in the repository.
     */
    public void assignPromptsToApplication(String applicationName, Set<String> files, Set<String> folders)
            throws FileNotFoundException {
        List<String> missing = new ArrayList<>();
        List<String> knownFiles = repositoryFiles();
        List<String> knownFolders = repositoryFolders();
        for (String file : files) {
            if (!knownFiles.contains(file)) {
                missing.add(file);
            }
        }
        for (String folder : folders) {
            if (!knownFolders.contains(folder)) {
                missing.add(folder);
            }
        }
        if (!missing.isEmpty()) {
            throw new FileNotFoundException(String.join(", ", missing));
        }
        Map<Object, Object> assigned = Store.kind(KIND);
        synchronized (assigned) {
            assigned.keySet().removeIf(key -> String.valueOf(key).startsWith(applicationName + ":"));
            for (String file : files) {
                assigned.put(applicationName + ":" + file, file);
            }
            for (String folder : folders) {
                assigned.put(applicationName + ":" + folder(folder), folder(folder));
            }
        }
    }

    private static List<String> repositoryFiles() {
        List<String> files = new ArrayList<>();
        for (Object key : new ArrayList<>(Store.kind("prompts").keySet())) {
            if (!String.valueOf(key).endsWith("/")) {
                files.add(String.valueOf(key));
            }
        }
        return files;
    }

    /** The folders of the repository (without the trailing "/"): those stored and those of the files. */
    private static List<String> repositoryFolders() {
        Set<String> folders = new TreeSet<>();
        for (Object key : new ArrayList<>(Store.kind("prompts").keySet())) {
            String path = String.valueOf(key);
            int slash = path.lastIndexOf('/', path.endsWith("/") ? path.length() - 2 : path.length() - 1);
            if (path.endsWith("/")) {
                folders.add(path.substring(0, path.length() - 1));
            }
            while (slash > 0) {
                folders.add(path.substring(0, slash));
                slash = path.lastIndexOf('/', slash - 1);
            }
        }
        return new ArrayList<>(folders);
    }

    private static String folder(String path) {
        return path.endsWith("/") ? path : path + "/";
    }

    private static void rename(String from, String to, boolean prefix) {
        Map<Object, Object> prompts = Store.kind(KIND);
        synchronized (prompts) {
            for (Map.Entry<Object, Object> entry : prompts.entrySet()) {
                String path = String.valueOf(entry.getValue());
                if (prefix ? path.startsWith(from) : path.equals(from)) {
                    entry.setValue(to + path.substring(from.length()));
                }
            }
        }
    }

    private static void remove(String path, boolean prefix) {
        Map<Object, Object> prompts = Store.kind(KIND);
        synchronized (prompts) {
            prompts.values().removeIf(v -> prefix ? String.valueOf(v).startsWith(path) : String.valueOf(v).equals(path));
        }
    }
}
