package org.http.mutipart;

import java.io.IOException;
import java.io.OutputStream;

/**
 * One part of a multipart/form-data body, written by MultipartEntity between its boundaries.
 */
public abstract class Part {
    /**
     * Shared with MultipartEntity, which writes the closing delimiter from the same bytes.
     */
    static final byte[] CRLF = {'\r', '\n'};
    static final byte[] EXTRA = {'-', '-'};

    private final String name;

    protected Part(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Writes the part: "--boundary", its headers, an empty line, its data and a line end.
     */
    abstract void sendTo(OutputStream out, byte[] boundary) throws IOException;

    /**
     * The number of bytes sendTo writes.
     */
    abstract long length(byte[] boundary) throws IOException;
}
