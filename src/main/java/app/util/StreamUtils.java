/*
 * Reads an InputStream to its end in 1 KB chunks and returns the bytes decoded as UTF-8; the
 * stream is left open for the caller to close.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class StreamUtils {
    public static String readStream(InputStream inputStream) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        int i = 0;
        byte[] buff = new byte[1024];
        while (true) {
            try {
                i = inputStream.read(buff);
            } catch (IOException e) {
                // Read failures surface unchecked, wrapped in a RuntimeException.
                throw new RuntimeException(e);
            }
            if (i == -1) break;
            bo.write(buff, 0, i);
        }
        String data = null;
        try {
            data = bo.toString(StandardCharsets.UTF_8.name());
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            throw new RuntimeException(e);
        }
        return data;
    }
}
