package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encodes a password for the server: AES (ECB, PKCS5 padding) with the shared key, then Base64
 * without line breaks. A key of 16, 24 or 32 bytes is used as it is; any other length is padded
 * with zero bytes or cut to 16 bytes.
 */
public class PasswordEncoder {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * @return the encoded password, or "" when there is no key or the cipher fails
     */
    public static String encrypt(String password, String key) {
        if (password == null || StringUtil.isEmpty(key)) {
            return "";
        }
        byte[] keyBytes = key.getBytes(UTF_8);
        if (keyBytes.length != 16 && keyBytes.length != 24 && keyBytes.length != 32) {
            keyBytes = Arrays.copyOf(keyBytes, 16);
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"));
            byte[] encrypted = cipher.doFinal(password.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String encode(String password, String key) {
        return encrypt(password, key);
    }
}
