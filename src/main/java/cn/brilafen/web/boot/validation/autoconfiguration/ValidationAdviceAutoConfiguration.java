/*
 * Imports ValidationControllerAdvice as a bean when web.validation.enabled is present and not
 * false; otherwise this class does not register that advice.
 */
package cn.brilafen.web.boot.validation.autoconfiguration;

import cn.brilafen.web.boot.validation.advice.ValidationControllerAdvice;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnProperty(prefix = "web.validation", name = "enabled")
@Import(ValidationControllerAdvice.class)
public class ValidationAdviceAutoConfiguration {


}
