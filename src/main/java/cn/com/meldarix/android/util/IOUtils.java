/*
 * Gzips and un-gzips byte arrays in memory, unpacks an in-memory zip onto disk, makes MD5 hex
 * digests and writes objects to files with Java serialization. The stream methods share one
 * private copy loop. The gzip methods throw their IOExceptions, while unzip logs its failures and
 * reports them as a false result, and serialization only logs them.
 */
package cn.com.meldarix.android.util;

import cn.com.meldarix.android.module.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 压缩、解压、摘要与序列化
 */
public class IOUtils {

    private static final String LOG_TAG = Logger.makeTag(IOUtils.class);

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        GZIPOutputStream gos = new GZIPOutputStream(bos);
        try {
            gos.write(data);
        } finally {
            // Closing writes the gzip trailer into bos, so the bytes are read only after this;
            // reading them earlier would give a truncated stream.
            gos.close();
        }
        return bos.toByteArray();
    }

    public static byte[] unGzip(byte[] data) throws IOException {
        GZIPInputStream gis = new GZIPInputStream(new ByteArrayInputStream(data));
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            copy(gis, bos);
            return bos.toByteArray();
        } finally {
            gis.close();
        }
    }

    /**
     * Unpacks the zip into dir, folders included. Returns false when the bytes are no readable
     * zip or a file cannot be written.
     */
    public static boolean unzip(byte[] zip, String dir) {
        ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zip));
        try {
            ZipEntry entry;
            // Stays false when the archive yields no entries, so an empty zip returns false.
            boolean any = false;
            while ((entry = zis.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // An entry can name a file inside a folder that had no entry of its own, so
                    // the parents are made first; the entry "a/b.txt" creates the folder "a" under
                    // dir.
                    file.getParentFile().mkdirs();
                    OutputStream os = new FileOutputStream(file);
                    try {
                        // A zip stream's reads end at the end of the current entry, so this copies
                        // only that file's bytes.
                        copy(zis, os);
                    } finally {
                        os.close();
                    }
                }
                any = true;
            }
            return any;
        } catch (IOException e) {
            Logger.e(LOG_TAG, "unzip failed", e);
            return false;
        } finally {
            try {
                zis.close();
            } catch (IOException e) {
                Logger.d(LOG_TAG, "Exception closing stream: ", e);
            }
        }
    }

    /**
     * The MD5 digest of the UTF-8 text as lower-case hex.
     */
    public static String MD5(String text) throws NoSuchAlgorithmException {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        // The mask turns a negative byte into 0 to 255, and %02x keeps a leading zero: byte -1
        // gives "ff" and byte 10 gives "0a", so the result always has 32 characters.
        for (byte b : digest) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Writes the object to the file with Java serialization; a failure is only logged.
     */
    public static void serialization(Object object, File file) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(file));
            oos.writeObject(object);
        } catch (IOException e) {
            Logger.e(LOG_TAG, "serialization failed: " + file, e);
        } finally {
            // oos stays null when opening the file or writing the stream header fails, and then
            // there is nothing to close.
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    Logger.d(LOG_TAG, "Exception closing stream: ", e);
                }
            }
        }
    }

    private static void copy(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        int count;
        while ((count = is.read(buffer)) != -1) {
            // Only count bytes are written, because a read can fill the buffer only partly.
            os.write(buffer, 0, count);
        }
    }
}
