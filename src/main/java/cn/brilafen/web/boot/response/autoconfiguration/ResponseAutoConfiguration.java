/*
 * Imports ResponseResultHandler as a bean when web.response.enabled is present and not false;
 * otherwise this class does not register it.
 */
package cn.brilafen.web.boot.response.autoconfiguration;

import cn.brilafen.web.boot.response.interceptor.ResponseResultHandler;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

@Configuration
@ConditionalOnProperty(prefix = "web.response", name = "enabled")
@Import(value = {ResponseResultHandler.class})
public class ResponseAutoConfiguration {


}
