// Stand-in for Google Play services common IOUtils (the real library is not on the class path
// here): copies a stream into another. The callers never close either stream, so both are closed
// when the copy is done.
package com.google.android.gms.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class IOUtils {

    private IOUtils() {
    }

    /** Copies everything from {@code in} to {@code out}, closes both, returns the byte count. */
    public static long copyStream(InputStream in, OutputStream out) throws IOException {
        long total = 0;
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
            }
            out.flush();
        } finally {
            try {
                in.close();
            } finally {
                out.close();
            }
        }
        return total;
    }
}
