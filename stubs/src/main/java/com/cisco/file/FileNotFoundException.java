package com.cisco.file;

/** Stand-in for the platform's repository exception: the file or folder is not in the repository. */
public class FileNotFoundException extends FileException {

    private static final long serialVersionUID = 1L;

    public FileNotFoundException(String message) {
        super(message);
    }
}
