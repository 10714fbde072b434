/*
 * Rewrites controller response bodies only when a DictTransHandler bean exists. supports() selects
 * handler methods whose declaring class or the method itself carries DictTransMap. For those,
 * beforeBodyWrite passes the returned value and the method parameter to a new
 * DictTranslationBuilder, and the builder's output becomes the body that gets serialized. Ordering
 * among advices comes from a configurable property.
 */
package cn.brilafen.web.boot.dicttraslate.advice;

import cn.brilafen.web.boot.dicttraslate.builder.DictTranslationBuilder;
import cn.brilafen.web.dicttraslate.annotation.DictTransMap;
import cn.brilafen.web.dicttraslate.handler.DictTransHandler;

import java.lang.annotation.Annotation;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.core.MethodParameter;
import org.springframework.core.Ordered;
import org.springframework.core.PriorityOrdered;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@ControllerAdvice
@ConditionalOnBean(DictTransHandler.class)
public class DictTransMapResponseBodyAdvice implements ResponseBodyAdvice<Object> , PriorityOrdered {

    /**
     * Read from web.validation.order; when unset it defaults to Ordered.LOWEST_PRECEDENCE, so this
     * advice runs after any ordered advice with a smaller value.
     */
    @Value("${web.validation.order:"+Ordered.LOWEST_PRECEDENCE+"}")
    private int order;
    @Override
    public int getOrder() {
        return order;
    }
    /**
     * 判断类或者方法是否使用了 @DictTransMap
     */
    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> converterType) {
        // The class is checked first, so a class-level DictTransMap enables translation for every
        // handler method in that controller.
        Annotation[] annotations = methodParameter.getDeclaringClass().getAnnotations();
        if(annotations!=null&&annotations.length>0){
            for (Annotation annotation : annotations) {
                if(annotation instanceof DictTransMap){
                    return true;
                }
            }
        }
        // The method-level check covers annotated methods in controllers whose class lacks the
        // annotation.
        if (methodParameter.getMethod().isAnnotationPresent(DictTransMap.class)) {
            return true;
        }
        return false;
    }

    @Override
    public Object beforeBodyWrite(Object result, MethodParameter methodParameter, MediaType selectedContentType, Class<? extends HttpMessageConverter<?>> selectedConverterType, ServerHttpRequest request, ServerHttpResponse response) {
        // A fresh builder is created for each response, so no builder state is shared between
        // requests.
        return new DictTranslationBuilder().dictTransResult(result, methodParameter, true);
    }
}
