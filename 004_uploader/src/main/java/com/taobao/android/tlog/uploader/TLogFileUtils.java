/*
 * Byte-for-byte file copy for the uploader.
 */
package com.taobao.android.tlog.uploader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for the uploader.
 */
public class TLogFileUtils {

    /**
     * Copies src's bytes to dst, replacing it, and returns dst; null when src is not a file.
     */
    public static File copyFile(File src, File dst) throws IOException {
        // A missing source or a directory gives null, and dst is not created.
        if (!src.isFile()) {
            return null;
        }
        // FileOutputStream truncates an existing dst, and a missing parent folder throws
        // FileNotFoundException; both streams are closed on every path.
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return dst;
    }
}
