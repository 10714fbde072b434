/*
 * Imports ExceptionHandlerAdvice as a bean when web.exception.enabled is present and not false;
 * otherwise the advice is not registered by this class.
 */
package cn.brilafen.web.boot.exception.autoconfiguration;

import cn.brilafen.web.boot.exception.advice.ExceptionHandlerAdvice;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnProperty(prefix = "web.exception", name = "enabled")
@Import(ExceptionHandlerAdvice.class)
public class ExceptionHandlerAutoConfiguration {



}
