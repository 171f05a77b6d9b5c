/*
 * Builds a multipart/form-data body from Parts. The constructor draws one random boundary and
 * names it in the content type; that boundary separates every part, and writeTo ends the body with
 * the --boundary-- line. getContentLength sums each part's length for that boundary plus the
 * closing line. getContent buffers the whole writeTo output in memory, so the entity reports
 * itself as repeatable and not streaming.
 */
package org.http.mutipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;

import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.params.HttpParams;

/**
 * A multipart/form-data request body made of Parts, between random boundaries.
 */
public class MultipartEntity extends AbstractHttpEntity {
    private static final byte[] BOUNDARY_CHARS =
            "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".getBytes();

    private final Part[] parts;
    private final byte[] boundary;

    public MultipartEntity(Part[] parts, HttpParams params) {
        this.parts = parts;
        this.boundary = generateBoundary();
        setContentType("multipart/form-data; boundary=" + new String(boundary));
    }

    private static byte[] generateBoundary() {
        Random rand = new Random();
        // nextInt(11) gives 0 to 10, so a boundary is 30 to 40 characters long.
        byte[] bytes = new byte[rand.nextInt(11) + 30];
        for (int i = 0; i < bytes.length; i++) {
            // Each character is drawn from the 64 in BOUNDARY_CHARS.
            bytes[i] = BOUNDARY_CHARS[rand.nextInt(BOUNDARY_CHARS.length)];
        }
        return bytes;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public boolean isStreaming() {
        return false;
    }

    @Override
    public long getContentLength() {
        try {
            long total = 0;
            for (int i = 0; i < parts.length; i++) {
                total += parts[i].length(boundary);
            }
            // closing "--boundary--" and line end
            return total + Part.EXTRA.length + boundary.length + Part.EXTRA.length + Part.CRLF.length;
        } catch (IOException e) {
            // -1 is the HttpEntity value for an unknown length.
            return -1;
        }
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        // Each call writes the body again, so every returned stream starts at the first byte.
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (int i = 0; i < parts.length; i++) {
            parts[i].sendTo(out, boundary);
        }
        out.write(Part.EXTRA);
        out.write(boundary);
        out.write(Part.EXTRA);
        out.write(Part.CRLF);
        out.flush();
    }
}
