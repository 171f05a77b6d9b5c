/*
 * Sends one file as a form-data part: a header naming the field and the file, then the file's
 * bytes copied in 4096-byte chunks, then a line end. length rebuilds the same header and adds the
 * file's size and CRLF, so the total that MultipartEntity announces matches what sendTo writes.
 */
package org.http.mutipart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A file field of a form: sent with its name and the file's name, as application/octet-stream.
 */
public class FilePart extends Part {
    private final File file;

    /**
     * @throws FileNotFoundException when file is null or not a readable file
     */
    public FilePart(String name, File file) throws FileNotFoundException {
        super(name);
        // Checked here so that a missing, directory or unreadable file fails when the part is
        // made, not partway through writing a request body.
        if (file == null || !file.isFile() || !file.canRead()) {
            throw new FileNotFoundException("not a readable file: " + file);
        }
        this.file = file;
    }

    private byte[] header(byte[] boundary) throws IOException {
        String head = "--" + new String(boundary, "US-ASCII") + "\r\n"
                + "Content-Disposition: form-data; name=\"" + getName() + "\"; filename=\"" + file.getName() + "\"\r\n"
                + "Content-Type: application/octet-stream\r\n"
                + "Content-Transfer-Encoding: binary\r\n"
                + "\r\n";
        // length counts these UTF-8 bytes, not characters, so a non-ASCII file name is measured as
        // it is sent.
        return head.getBytes("UTF-8");
    }

    @Override
    void sendTo(OutputStream out, byte[] boundary) throws IOException {
        out.write(header(boundary));
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        out.write(CRLF);
    }

    @Override
    long length(byte[] boundary) throws IOException {
        return header(boundary).length + file.length() + CRLF.length;
    }
}
