/*
 * Registers the operation-log advisor bean when web.log.enabled is present and not false. It also
 * binds OperationLogProperties, and the configuration's own order comes from that bound value.
 */
package cn.brilafen.web.boot.log.autoconfiguration;

import cn.brilafen.web.boot.log.advice.OperationLogPointcutAdvisor;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.core.Ordered;

@Configuration
@EnableConfigurationProperties(OperationLogProperties.class)
@ConditionalOnProperty(prefix = "web.log", name = "enabled")
public class OperationLogAdviceAutoConfiguration implements Ordered {

    /**
     * Holds the bound properties so that getOrder can read the configured order value later.
     */
    private OperationLogProperties operationLogProperties;

    /**
     * Spring injects the properties bean through this single constructor, so the field is set
     * before getOrder can be called.
     */
    OperationLogAdviceAutoConfiguration(OperationLogProperties operationLogProperties) {
        this.operationLogProperties = operationLogProperties;
    }

    @Bean
    public OperationLogPointcutAdvisor operationLogPointcutAdvisor() {
        return new OperationLogPointcutAdvisor();
    }

    @Override
    public int getOrder() {
        // Passes the configured value through unchanged, and a lower number means higher
        // precedence.
        return operationLogProperties.getOrder();
    }

}
