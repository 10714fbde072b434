/*
 * Reads each request body in full, Base64-decodes and decrypts it with a fresh Cipher from
 * CryptoProperties, and hands the plaintext on as a new input message for the converter to bind.
 * Malformed Base64 and failed decryption both end as HttpMessageNotReadableException.
 */
package cn.brilafen.web.boot.crypto.advice;

import cn.brilafen.web.boot.crypto.autoconfiguration.CryptoProperties;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;

import org.springframework.core.MethodParameter;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.json.MappingJacksonInputMessage;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.RequestBodyAdviceAdapter;

/**
 * Decrypts each request body, the Base64 text of the AES-encrypted JSON, before it is bound.
 */
@ControllerAdvice
public class DecryptRequestBodyAdvice extends RequestBodyAdviceAdapter {

    private final CryptoProperties cryptoProperties;

    public DecryptRequestBodyAdvice(CryptoProperties cryptoProperties) {
        this.cryptoProperties = cryptoProperties;
    }

    @Override
    public boolean supports(MethodParameter methodParameter, Type targetType,
                            Class<? extends HttpMessageConverter<?>> converterType) {
        // Every body parameter qualifies, so a plain JSON body is not bound as it is.
        return true;
    }

    @Override
    public HttpInputMessage beforeBodyRead(HttpInputMessage inputMessage, MethodParameter parameter, Type targetType,
                                           Class<? extends HttpMessageConverter<?>> converterType) throws IOException {
        byte[] body = StreamUtils.copyToByteArray(inputMessage.getBody());
        try {
            // {"name":"Dan"} fails here because { and " lie outside the Base64 alphabet; a wrong
            // key or cut-off data fails in doFinal with a GeneralSecurityException.
            byte[] plain = cryptoProperties.cipher(Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(body));
            // Keeping the original headers keeps the Content-Type that chose the converter.
            return new MappingJacksonInputMessage(new ByteArrayInputStream(plain), inputMessage.getHeaders());
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // ExceptionHandlerAdvice takes any Exception, so CryptoTest sees 500 for such a body.
            throw new HttpMessageNotReadableException("Request body does not decrypt", e, inputMessage);
        }
    }
}
