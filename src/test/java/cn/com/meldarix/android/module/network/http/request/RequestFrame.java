/*
 * Turns a serialized request into public fields that tests can assert on. read walks the bytes in
 * a fixed order: a header, a length-prefixed common block, a sub-header and a length-prefixed text
 * block. It then checks that the bytes left over agree with bizDataLength. Each block then goes
 * through decrypt, which gunzips it when its flag byte is 1, requires the 8-byte ASCII marker, and
 * DES-decrypts what follows with that same marker as the key.
 */
package cn.com.meldarix.android.module.network.http.request;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Reads a request as HttpRequestDataWrapper writes it: the header, the "password" + DES common
 * parameters and business text, each gzip'ed when its flag says so.
 */
public final class RequestFrame {

    public byte tag, version, count, commonGzip, subId, textGzip;
    public int requestId, dataLength, commonLength, interfaceId, bizDataLength, textLength;
    /**
     * The reserved arrays fix how many bytes readFully consumes (4 and 6); a shorter input makes
     * readFully throw EOFException.
     */
    public byte[] commonReserved = new byte[4], bizReserved = new byte[6];
    public String common, text;

    public static RequestFrame read(byte[] data) throws Exception {
        RequestFrame f = new RequestFrame();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        f.tag = in.readByte();
        f.version = in.readByte();
        f.count = in.readByte();
        f.requestId = in.readInt();
        f.commonGzip = in.readByte();
        f.dataLength = in.readInt();
        // The length is stored in the field and also sizes the buffer, so a negative value makes
        // the array allocation throw.
        byte[] common = new byte[f.commonLength = in.readInt()];
        in.readFully(f.commonReserved);
        in.readFully(common);
        f.subId = in.readByte();
        f.interfaceId = in.readInt();
        f.textGzip = in.readByte();
        f.bizDataLength = in.readInt();
        byte[] text = new byte[f.textLength = in.readInt()];
        in.readFully(f.bizReserved);
        in.readFully(text);
        // The 20 is the size of the sub-header counted by bizDataLength: subId 1 + interfaceId 4 +
        // textGzip 1 + bizDataLength 4 + textLength 4 + bizReserved 6. Whatever remains after the
        // text must be exactly the rest of bizDataLength, so a frame with 10 trailing bytes needs
        // bizDataLength = 30 + textLength.
        if (in.available() != f.bizDataLength - 20 - f.textLength) {
            throw new AssertionError("binary part does not match bizDataLength");
        }
        f.common = decrypt(common, f.commonGzip == 1);
        // An empty text block decodes to null rather than being decrypted, since it has no marker
        // to check.
        f.text = text.length == 0 ? null : decrypt(text, f.textGzip == 1);
        return f;
    }

    private static String decrypt(byte[] bytes, boolean gzip) throws Exception {
        if (gzip) {
            bytes = new GZIPInputStream(new ByteArrayInputStream(bytes)).readAllBytes();
        }
        // Input shorter than 8 bytes makes this String constructor throw before the marker
        // comparison.
        if (!new String(bytes, 0, 8, "US-ASCII").equals("password")) {
            throw new AssertionError("no encryption sign");
        }
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("password".getBytes("US-ASCII"))));
        // The marker bytes are skipped; only the remainder is ciphertext, and PKCS5 padding is
        // removed by doFinal.
        return new String(cipher.doFinal(Arrays.copyOfRange(bytes, 8, bytes.length)), "UTF-8");
    }
}
