/*
 * Wraps each body written by a Jackson converter in ResponseResult(200, "success", body), passing
 * an existing ResponseResult through unchanged so exception answers keep their own code and
 * message. For example, add returning user Ann becomes
 * {"code":200,"message":"success","data":{"name":"Ann",...}}, which the tests read as $.data.name.
 */
package cn.brilafen.web.boot.response.interceptor;

import cn.brilafen.web.response.model.ResponseResult;

import org.springframework.core.MethodParameter;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.AbstractJackson2HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * Wraps each body written as JSON (not a String) in a ResponseResult, before crypto, which runs last.
 */
@ControllerAdvice
@Order(Ordered.LOWEST_PRECEDENCE - 1)
public class ResponseResultHandler implements ResponseBodyAdvice<Object> {

    @Override
    public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
        // Decided by the selected converter, so a body that a String converter writes is left as
        // it is.
        return AbstractJackson2HttpMessageConverter.class.isAssignableFrom(converterType);
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType,
                                  Class<? extends HttpMessageConverter<?>> selectedConverterType,
                                  ServerHttpRequest request, ServerHttpResponse response) {
        // A null body becomes ResponseResult(200, "success", null).
        return body instanceof ResponseResult ? body : new ResponseResult(200, "success", body);
    }
}
