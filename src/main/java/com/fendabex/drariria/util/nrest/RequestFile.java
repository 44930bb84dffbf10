/*
 * Holds one file's bytes, file name and content type for a multipart upload. The constructor is
 * private, so instances come only from the static factory, and each getter returns exactly what
 * was passed in.
 */
package com.fendabex.drariria.util.nrest;

/** A file sent as one multipart part (see {@link Part}). */
public class RequestFile {
    private final byte[] bytes;
    private final String filename;
    private final String contentType;

    private RequestFile(byte[] bytes, String filename, String contentType) {
        this.bytes = bytes;
        this.filename = filename;
        this.contentType = contentType;
    }

    public static RequestFile from(byte[] bytes, String filename, String contentType) {
        return new RequestFile(bytes, filename, contentType);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getFilename() {
        return filename;
    }

    public String getContentType() {
        return contentType;
    }
}
