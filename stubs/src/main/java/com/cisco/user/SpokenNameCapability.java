package com.cisco.user;

import com.cisco.doc.util.FileDocumentImpl;
import com.cisco.standin.Store;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the platform's spoken-name capability: the recording of a user's name. A committed
 * recording is kept in {@code Store.kind("spokenNames")}, key the user id, value an Object[] of the
 * payload type (4 G.711, 11 G.729) and the bytes of the file.
 */
public class SpokenNameCapability extends Capability {

    private int payload;
    private byte[] content;

    public SpokenNameCapability() {
    }

    /** Part of every user's profile. */
    @Override
    boolean granted() {
        return false;
    }

    /** Takes the recording from the file; UserIOException when it cannot be read. */
    public void setName(int payload, FileDocumentImpl document) throws UserIOException {
        try (InputStream in = document.getInputStream()) {
            this.content = in.readAllBytes();
            this.payload = payload;
        } catch (IOException e) {
            throw new UserIOException("Cannot read " + document + ": " + e.getMessage());
        }
    }

    /** Stores the recording set last for the user. */
    @Override
    public void commit() throws UserIOException {
        if (content == null) {
            throw new UserIOException("No spoken name to store");
        }
        Store.kind("spokenNames").put(getUser().getId(), new Object[] {payload, content});
    }
}
