/*
 * Adapts a ResponseBodyAdvice into an AOP advisor: methods match when the advice supports their
 * return type, and each matched call's result is replaced by what the advice's beforeBodyWrite
 * returns. Because this acts on the proxy, direct bean calls are translated as well as HTTP
 * responses.
 */
package cn.brilafen.web.boot.dicttraslate.advice;

import cn.brilafen.web.boot.log.advice.OperationLogAdvice;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.support.StaticMethodMatcherPointcutAdvisor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.MethodParameter;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

/**
 * Passes the result of each method that its ResponseBodyAdvice supports through that advice.
 */
public class DictPointcutAdvisor extends StaticMethodMatcherPointcutAdvisor implements ApplicationContextAware {

    private final ResponseBodyAdvice<Object> responseBodyAdvice;

    public DictPointcutAdvisor() {
        this(new DictResponseBodyAdvice());
    }

    protected DictPointcutAdvisor(ResponseBodyAdvice<Object> responseBodyAdvice) {
        this.responseBodyAdvice = responseBodyAdvice;
        // -1 selects the return type; content type, converter, request and response are all null,
        // so the advice may rely only on the body and return type.
        setAdvice((MethodInterceptor) invocation -> responseBodyAdvice.beforeBodyWrite(invocation.proceed(),
                new MethodParameter(invocation.getMethod(), -1), null, null, null, null));
    }

    @Override
    public boolean matches(Method method, Class<?> targetClass) {
        // Evaluated per method when proxies are built, with a null converter type.
        return responseBodyAdvice.supports(new MethodParameter(method, -1), null);
    }

    // The builder reaches the DictTransHandler through this shared context.
    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        // The field is static and shared, so it must be set before any translated call reaches the
        // builder.
        OperationLogAdvice.applicationContext = applicationContext;
    }
}
