/*
 * Runs the app with crypto on and a 16-character key, encrypting requests and decrypting answers
 * with its own AES helper to check both advices end to end.
 */
package cn.brilafen.web.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The key reaches CryptoProperties through the web.crypto prefix.
 */
@SpringBootTest(properties = {"web.crypto.enabled=true", "web.crypto.key=0123456789abcdef"})
@AutoConfigureMockMvc
class CryptoTest {

    @Autowired
    private MockMvc mockMvc;

    // "AES" with the same 16-byte key as the properties, so this matches CryptoProperties.cipher
    // in both directions.
    private static byte[] aes(int mode, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(mode, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
        return cipher.doFinal(input);
    }

    @Test
    void encryptedBodyReachesHandlerAndAnswerDecrypts() throws Exception {
        // The request is Base64 of the encrypted JSON, the form DecryptRequestBodyAdvice expects.
        byte[] body = Base64.getEncoder().encode(aes(Cipher.ENCRYPT_MODE, "{\"name\":\"Cat\",\"sex\":\"2\"}".getBytes()));
        String answer = mockMvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk()).andReturn().getResponse().getContentAsString();
        // The decrypted answer starts with the ResponseResult code, showing that wrapping happened
        // before encryption.
        assertThat(new String(aes(Cipher.DECRYPT_MODE, Base64.getDecoder().decode(answer))))
                .startsWith("{\"code\":200,").contains("\"name\":\"Cat\"");
    }

    // Braces and quotes are not Base64, so decoding fails and ExceptionHandlerAdvice answers 500.
    @Test
    void plainBodyIsRefused() throws Exception {
        // Bound unencrypted, this body would be stored and answered 200.
        mockMvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"Dan\"}"))
                .andExpect(status().isInternalServerError());
    }
}
