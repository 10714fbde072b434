/*
 * Serializes each response body with the injected ObjectMapper, encrypts it, writes the Base64
 * text straight to the response as text/plain, and returns null. The body it gets is whatever
 * earlier advice returned, so with ResponseResultHandler ordered before it, the decrypted answer
 * begins {"code":200, as CryptoTest checks.
 */
package cn.brilafen.web.boot.crypto.advice;

import cn.brilafen.web.boot.crypto.autoconfiguration.CryptoProperties;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;

import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * Runs last (unordered) and writes the body as encrypted JSON in Base64 itself, so no converter quotes it.
 */
@ControllerAdvice
public class EncryptResponseBodyAdvice implements ResponseBodyAdvice<Object> {

    private final CryptoProperties cryptoProperties;
    private final ObjectMapper objectMapper;

    public EncryptResponseBodyAdvice(CryptoProperties cryptoProperties, ObjectMapper objectMapper) {
        this.cryptoProperties = cryptoProperties;
        this.objectMapper = objectMapper;
    }

    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        // Applies to every return type and converter.
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request, ServerHttpResponse response) {
        try {
            // A new Cipher per call, since a Cipher carries state between init and doFinal and
            // requests can run concurrently.
            byte[] encrypted = cryptoProperties.cipher(Cipher.ENCRYPT_MODE).doFinal(objectMapper.writeValueAsBytes(body));
            // Set before getBody, which commits the headers, so text/plain is what the client
            // receives.
            response.getHeaders().setContentType(MediaType.TEXT_PLAIN);
            response.getBody().write(Base64.getEncoder().encode(encrypted));
        } catch (GeneralSecurityException | IOException e) {
            // Wrapped unchecked because beforeBodyWrite cannot declare checked exceptions.
            throw new IllegalStateException("Response body could not be encrypted", e);
        }
        // Returning null leaves the converter nothing to write, so the Base64 text is the whole
        // body.
        return null;
    }
}
