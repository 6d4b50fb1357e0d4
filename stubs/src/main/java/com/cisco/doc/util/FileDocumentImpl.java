package com.cisco.doc.util;

import com.cisco.doc.Document;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for the platform's file document: a document whose content is a file of this machine. */
public class FileDocumentImpl extends Document {

    private static final long serialVersionUID = 1L;

    private final File file;

    public FileDocumentImpl(String path) {
        this.file = new File(path);
    }

    public File getFile() {
        return file;
    }

    public String getName() {
        return file.getName();
    }

    public InputStream getInputStream() throws IOException {
        return new FileInputStream(file);
    }

    @Override
    public String toString() {
        return "FILE[" + file.getPath() + "]";
    }
}
