/*
 * Intercepts methods annotated with SysOperationLog, but only when a UserHandler bean exists.
 * Unless the target class or the method carries LogIgnore, it builds an operation-log record from
 * the join point, the application context and the UserHandler. It wraps that record in an
 * OperationLogEvent and publishes it before letting the method run. The context comes from
 * setApplicationContext and is stored statically, so it must be set before the first intercepted
 * call. The aspect's order is taken from OperationLogProperties.
 */
package cn.brilafen.web.boot.log.advice;

import cn.brilafen.web.boot.log.autoconfiguration.OperationLogProperties;
import cn.brilafen.web.log.annotation.LogIgnore;
import cn.brilafen.web.log.builder.OperationLogBuilder;
import cn.brilafen.web.log.event.OperationLogEvent;
import cn.brilafen.web.log.handler.UserHandler;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.PriorityOrdered;
import org.springframework.stereotype.Component;

/**
 * <p>系统操作日志记录</>
 *
 */
@Aspect
@Component
@ConditionalOnBean(UserHandler.class)
@EnableConfigurationProperties({OperationLogProperties.class})
public class OperationLogAdvice implements ApplicationContextAware, PriorityOrdered {

    // Both collaborators are supplied through the constructor; getOrder reads the properties and
    // doAround passes the user handler to the builder.
    private OperationLogProperties operationLogProperties;
    private  UserHandler userHandler;
    public OperationLogAdvice(OperationLogProperties operationLogProperties, UserHandler userHandler) {
        this.operationLogProperties=operationLogProperties;
        this.userHandler=userHandler;



    }

    private static final Logger logger = LoggerFactory.getLogger(OperationLogAdvice.class);

    // Static, so all instances share the context assigned most recently; doAround uses it both as
    // the event source and as the publisher.
    public static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /***
     * 定义切入点拦截规则，拦截SysOperationLog注解的方法
     */
    @Pointcut("@annotation(cn.brilafen.web.log.annotation.SysOperationLog)")
    public void methodAspect(){
    }

    /**
     * 拦截器具体实现
     */
    @Around("methodAspect()")
    public Object doAround(ProceedingJoinPoint joinPoint) throws Throwable{
        if(logger.isDebugEnabled()){
            logger.debug("开始记录日志*************************");
        }
        // Ignored methods still execute normally; only the log event is skipped.
        if(logIgnoreAnnotation(joinPoint)){
            return joinPoint.proceed();
        }
        OperationLogEvent event = new OperationLogEvent(applicationContext);
        event.setOperationLog(new OperationLogBuilder(joinPoint, applicationContext, userHandler).getOperationLog());
        // Publishing happens before proceed, so the event is sent even if the target method later
        // throws. The method's return value is never part of the record.
        applicationContext.publishEvent(event);
        // The result is returned unchanged, and exceptions from the target propagate to the
        // caller.
        return joinPoint.proceed();
    }

    private static boolean logIgnoreAnnotation(ProceedingJoinPoint joinPoint){
        // The pointcut matches only annotated methods, so the signature is always a
        // MethodSignature here.
        Method targetMethod = ((MethodSignature) joinPoint.getSignature()).getMethod();
        // getDeclaredAnnotation sees only annotations placed directly on this Method object.
        LogIgnore logIgnore = targetMethod.getDeclaredAnnotation(LogIgnore.class);
        LogIgnore ignoreClass = joinPoint.getTarget().getClass().getAnnotation(LogIgnore.class);
        // A class-level LogIgnore wins over the method check; both outcomes return true and differ
        // only in the debug message.
        if(ignoreClass != null){
            if(logger.isDebugEnabled()){
                logger.debug("类："+joinPoint.getTarget().getClass().getName()+":标记为忽略,不记录日志");
            }
            return true;
        }else if(logIgnore!=null){
            if(logger.isDebugEnabled()){
                logger.debug("方法名"+joinPoint.getSignature().getName()+":标记为忽略,不记录日志");
            }
            return true;
        }
        return false;
    }

    @Override
    public int getOrder() {
        // Delegates to the configured order so that its position relative to other aspects can be
        // set through configuration.
        return operationLogProperties.getOrder();
    }
}
