/*
 * Builds one OperationLog from a join point when constructed: description from the method's
 * SysOperationLog, the target object's class name, method name, raw arguments and the
 * UserHandler's username at that moment.
 */
package cn.brilafen.web.log.builder;

import cn.brilafen.web.log.annotation.SysOperationLog;
import cn.brilafen.web.log.handler.UserHandler;
import cn.brilafen.web.log.model.OperationLog;

import java.lang.reflect.Method;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.context.ApplicationContext;

public class OperationLogBuilder {

    private final OperationLog operationLog;

    public OperationLogBuilder(ProceedingJoinPoint joinPoint, ApplicationContext applicationContext, UserHandler userHandler) {
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        // getAnnotation returns null without SysOperationLog, so the method must carry it or this
        // throws NullPointerException.
        operationLog = new OperationLog(method.getAnnotation(SysOperationLog.class).value(),
                joinPoint.getTarget().getClass().getName(), method.getName(), joinPoint.getArgs(), userHandler.getUsername());
    }

    public OperationLog getOperationLog() {
        return operationLog;
    }
}
