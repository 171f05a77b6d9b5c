package stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in backend (tests and the start): one request's parameters, read from the query string
 * and from a url-encoded or multipart body, plus the uploaded file of a multipart body.
 */
final class Req {

    final String path;
    final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();
    byte[] file;
    String fileName;
    /** the raw body */
    final byte[] body;

    Req(String path, String query, String contentType, byte[] body) {
        this.path = path;
        this.body = body;
        form(query);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(contentType, body);
        } else if (body.length > 0) {
            form(utf8(body, 0, body.length));
        }
    }

    String get(String key) {
        List<String> v = params.get(key);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    int num(String key) {
        try {
            return Integer.parseInt(get(key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    List<String> all(String key) {
        List<String> v = params.get(key);
        return v == null ? new ArrayList<String>() : v;
    }

    private void add(String key, String value) {
        List<String> v = params.get(key);
        if (v == null) {
            v = new ArrayList<String>();
            params.put(key, v);
        }
        v.add(value);
    }

    /** key=value pairs joined by '&'; a bare key has the value "". */
    private void form(String s) {
        if (s == null || s.length() == 0) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                add(decode(pair), "");
            } else {
                add(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
    }

    private void multipart(String contentType, byte[] body) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").trim();
        byte[] sep = ("--" + boundary).getBytes();
        int pos = find(body, sep, 0);
        while (pos >= 0) {
            int start = pos + sep.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headEnd = find(body, "\r\n\r\n".getBytes(), start);
            int next = find(body, sep, start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            String head = utf8(body, start, headEnd - start);
            int dataStart = headEnd + 4;
            int dataEnd = next - 2; // CRLF before the next boundary
            String name = attr(head, "name");
            String filename = attr(head, "filename");
            if (filename != null) {
                file = new byte[Math.max(0, dataEnd - dataStart)];
                System.arraycopy(body, dataStart, file, 0, file.length);
                fileName = filename;
            } else if (name != null) {
                add(name, utf8(body, dataStart, Math.max(0, dataEnd - dataStart)));
            }
            pos = next;
        }
    }

    private static String attr(String head, String key) {
        String k = " " + key + "=\"";
        int i = head.indexOf(k);
        if (i < 0) {
            k = ";" + key + "=\"";
            i = head.indexOf(k);
        }
        if (i < 0) {
            return null;
        }
        int s = i + k.length();
        return head.substring(s, head.indexOf('"', s));
    }

    private static int find(byte[] data, byte[] what, int from) {
        outer: for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String utf8(byte[] b, int off, int len) {
        try {
            return new String(b, off, len, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
