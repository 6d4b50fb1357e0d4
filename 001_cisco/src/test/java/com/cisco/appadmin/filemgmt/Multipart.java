/*
 * Builds a multipart/form-data request body in memory, appending one part per field or file call,
 * in call order, to a single byte buffer. post then closes the body with the final boundary and
 * wraps it in an HttpRequest.Builder carrying the Origin, Referer and content type headers. Each
 * post call appends another closing boundary, so it belongs after the last part. ulawWav supplies
 * a small audio payload for upload tests.
 */
package com.cisco.appadmin.filemgmt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.net.http.HttpRequest;

/** A multipart/form-data body as a browser's file upload form posts it (fields, then files). */
public final class Multipart {

    /**
     * Every part and the closing line use this fixed boundary, so no field value or file content
     * may contain the line "------t7boundary".
     */
    private static final String BOUNDARY = "----t7boundary";

    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    public Multipart field(String name, String value) {
        // A part is the "--" boundary line, its headers, an empty line, then the value, ended by
        // CRLF; the name and value are inserted as given, without escaping.
        write("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n");
        return this;
    }

    public Multipart file(String name, String fileName, byte[] content) {
        write("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        // The content is copied as raw bytes rather than through write, so binary data is not
        // altered by UTF-8 encoding.
        body.writeBytes(content);
        write("\r\n");
        return this;
    }

    /** The request, posted from a page of the console, with this body. */
    public HttpRequest.Builder post(String url, String origin, String referer) {
        write("--" + BOUNDARY + "--\r\n");
        return HttpRequest.newBuilder(java.net.URI.create(url)).header("Origin", origin).header("Referer", referer)
                .header("Content-Type", "multipart/form-data; boundary=" + BOUNDARY)
                .POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray()));
    }

    private void write(String s) {
        body.writeBytes(s.getBytes(StandardCharsets.UTF_8));
    }

    /** A small G.711 mu-law WAV file (codec 7 at byte 20). */
    public static byte[] ulawWav() {
        byte[] data = new byte[800];
        // The array is 44 header bytes plus the 800 data bytes, little-endian as RIFF fields are.
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + data.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        // The RIFF size counts everything after its own 8 bytes: 36 + 800 = 836, and 844 total
        // bytes − 8 = 836.
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + data.length).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        // The fmt chunk is 16 bytes. The format code 7 lands at byte 20 (RIFF 4 + size 4 + WAVE 4
        // + "fmt " 4 + length 4). It is followed by 1 channel, 8000 Hz, byte rate 8000 (8000 × 1
        // channel × 1 byte), block align 1 and 8 bits.
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 7).putShort((short) 1).putInt(8000)
                .putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(data.length).put(data);
        return b.array();
    }
}
