/*
 * Computes a file's MD5 digest by streaming it in 8 KB chunks, then renders the 16 digest bytes as
 * 32 lowercase hex characters.
 */
package app.util2;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5 {


    public static String toHex(byte[] in) {
        StringBuilder sb = new StringBuilder();
        for (int cnt = 0; cnt < in.length; cnt++) {
            // Masking each nibble with 0xf drops sign extension, so byte -85 (0xab) yields "a"
            // then "b".
            sb.append(Integer.toHexString((in[cnt] >> 4) & 0xf));
            sb.append(Integer.toHexString(in[cnt] & 0xf));
        }
        return sb.toString();
    }

    public static String md5(File file) {
        // A null or missing file gives null, as does any read error, which is only printed.
        if (file == null || !file.exists()) {
            return null;
        }
        String md5 = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream fis = Files.newInputStream(file.toPath());
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = fis.read(buffer)) > 0) {
                    digest.update(buffer, 0, read);
                }
                byte[] md5Bytes = digest.digest();
                md5 = toHex(md5Bytes);
            } finally {
                // Closed in finally, so the stream is released even when a read throws.
                fis.close();
            }
        } catch (IOException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return md5;
    }
}
