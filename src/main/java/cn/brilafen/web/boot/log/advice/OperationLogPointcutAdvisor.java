/*
 * An AOP advisor matching methods that carry SysOperationLog; each matched call builds a new
 * OperationLogAdvice from context beans and runs it around the invocation as an AspectJ join
 * point. Its order comes from OperationLogProperties, so the context must be set before anything
 * asks for it.
 */
package cn.brilafen.web.boot.log.advice;

import cn.brilafen.web.boot.log.autoconfiguration.OperationLogProperties;
import cn.brilafen.web.log.annotation.SysOperationLog;
import cn.brilafen.web.log.handler.UserHandler;

import java.lang.reflect.Method;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.ProxyMethodInvocation;
import org.springframework.aop.aspectj.MethodInvocationProceedingJoinPoint;
import org.springframework.aop.support.StaticMethodMatcherPointcutAdvisor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Runs each call of a SysOperationLog method through OperationLogAdvice, its beans fetched per call.
 */
public class OperationLogPointcutAdvisor extends StaticMethodMatcherPointcutAdvisor implements ApplicationContextAware {

    /**
     * Set after construction, so the interceptor reads it at call time and not in the constructor,
     * where it is still null.
     */
    private ApplicationContext applicationContext;

    public OperationLogPointcutAdvisor() {
        setAdvice((MethodInterceptor) invocation -> {
            OperationLogAdvice advice = new OperationLogAdvice(
                    applicationContext.getBean(OperationLogProperties.class), applicationContext.getBean(UserHandler.class));
            advice.setApplicationContext(applicationContext);
            // The join point adapter accepts only a ProxyMethodInvocation, which invocations from
            // Spring's proxies are.
            return advice.doAround(new MethodInvocationProceedingJoinPoint((ProxyMethodInvocation) invocation));
        });
    }

    @Override
    public boolean matches(Method method, Class<?> targetClass) {
        // Only an annotation on the method itself counts, not one on its class.
        return method.isAnnotationPresent(SysOperationLog.class);
    }

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    @Override
    public int getOrder() {
        return applicationContext.getBean(OperationLogProperties.class).getOrder();
    }
}
