/*
 * Rewrites controller response bodies before they are written, handing each body to
 * DictTranslationBuilder when the controller class or its handler method carries DictTranslation.
 * Spring asks supports first and calls beforeBodyWrite only when it returns true. The advice is
 * registered only when a DictTransHandler bean exists, and its position among other advices comes
 * from the configured order.
 */
package cn.brilafen.web.boot.dicttraslate.advice;

import cn.brilafen.web.boot.dicttraslate.builder.DictTranslationBuilder;
import cn.brilafen.web.dicttraslate.annotation.DictTranslation;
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

/**
 * 切面
 *
 */
@ControllerAdvice
@ConditionalOnBean(DictTransHandler.class)
public class DictResponseBodyAdvice implements ResponseBodyAdvice<Object>, PriorityOrdered {
    /**
     * The default is the lowest precedence, so this advice runs after other ordered advices
     * unless web.validation.order is set.
     */
    @Value("${web.validation.order:"+Ordered.LOWEST_PRECEDENCE+"}")
    private int order;

    @Override
    public boolean supports(MethodParameter methodParameter, Class<? extends HttpMessageConverter<?>> converterType) {
        // An annotation on the declaring class opts in every handler method of that controller, so
        // it is checked before the method itself.
        Annotation[] annotations = methodParameter.getDeclaringClass().getAnnotations();
        if (annotations != null && annotations.length > 0) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof DictTranslation) {
                    return true;
                }
            }
        }
        // When the class has no DictTranslation, the method's own annotation decides, so
        // untranslated endpoints pass through unchanged.
        return methodParameter.getMethod().isAnnotationPresent(DictTranslation.class);
    }

    @Override
    public Object beforeBodyWrite(Object result,
                                  MethodParameter methodParameter,
                                  MediaType mediaType,
                                  Class<? extends HttpMessageConverter<?>> converterType,
                                  ServerHttpRequest serverHttpRequest,
                                  ServerHttpResponse serverHttpResponse) {

        // A new builder is created on each call, so no builder state carries over between
        // responses; whatever dictTransResult returns replaces the body.
        return new DictTranslationBuilder().dictTransResult(result, methodParameter, false);
    }

    @Override
    public int getOrder() {
        // PriorityOrdered places this advice ahead of advices that only implement Ordered.
        return this.order;
    }
}
