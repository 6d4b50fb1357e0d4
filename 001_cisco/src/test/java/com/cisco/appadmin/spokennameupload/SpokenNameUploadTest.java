/*
 * Uploads spoken-name recordings to /SpokenNameUpload as multipart forms and checks what is stored
 * in the spokenNames Store kind. The cluster codec is set to G711 for the test and restored in
 * finally. The accept and refuse cases below depend on that codec.
 */
package com.cisco.appadmin.spokennameupload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cisco.appadmin.ConsoleTest;
import com.cisco.appadmin.filemgmt.Multipart;
import com.cisco.crs.cluster.config.ClusterSpecificConfig;
import com.cisco.standin.Store;
import com.cisco.user.AdministratorCapability;
import com.cisco.user.User;

import org.junit.jupiter.api.Test;

/** AP-25: uploading a user's spoken name (/SpokenNameUpload). */
class SpokenNameUploadTest extends ConsoleTest {

    private String upload(String user, String name, byte[] wav) throws Exception {
        // The form carries the user id and one file part, posted with the console's origin and
        // referer.
        return send(new Multipart().field("userid", user).file("file", name, wav)
                .post(base + "/SpokenNameUpload?request_type=spokennameupload.prompt.results", origin, base + "/main")).body();
    }

    @Test
    void aG711RecordingIsStoredForTheUserAndOthersAreRefused() throws Exception {
        ClusterSpecificConfig cluster = ClusterSpecificConfig.getClusterSpecificConfig();
        String codec = cluster.getCodec();
        cluster.setCodec("G711");
        cluster.replace();
        try {
            User.createUser("t7caller", "T7-Secret-1", AdministratorCapability.class);
            signIn(ADMIN, PASSWORD);
            assertTrue(upload("t7caller", "t7name.wav", Multipart.ulawWav()).contains("Upload Successful for User ID: t7caller"));
            // The stored value is read as an Object array whose first element must equal 4.
            Object[] stored = (Object[]) Store.kind("spokenNames").get("t7caller");
            assertEquals(4, stored[0]);
            assertTrue(upload("t7nobody", "t7name.wav", Multipart.ulawWav()).contains("Invalid user ID: t7nobody"));
            // When the user id is unknown, nothing is stored under that id.
            assertNull(Store.kind("spokenNames").get("t7nobody"));
            // The check on the file extension refuses the upload even though the content is the
            // same recording that was accepted above.
            assertTrue(upload("t7caller", "t7name.txt", Multipart.ulawWav()).contains("Please choose a .wav file"));
            // A 44-byte array that ulawWav did not produce is refused as not matching the codec.
            assertTrue(upload("t7caller", "t7pcm.wav", new byte[44]).contains("does not match the codec"));
        } finally {
            // The config is read again before restoring, so the old codec is written onto the
            // stored record and not onto the object changed above.
            cluster = ClusterSpecificConfig.getClusterSpecificConfig();
            cluster.setCodec(codec);
            cluster.replace();
        }
    }
}
