/*
 * Binds web.crypto.key and builds an AES Cipher from it for the given mode; each call returns a
 * new, initialized instance.
 */
package cn.brilafen.web.boot.crypto.autoconfiguration;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "web.crypto")
public class CryptoProperties {

    // The AES key, 16, 24 or 32 characters, set by the application.
    private String key;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES");
        // Key length counts UTF-8 bytes: 16 ASCII characters give AES-128, another byte count
        // makes init throw InvalidKeyException, and an unset key throws NullPointerException.
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
        return cipher;
    }
}
