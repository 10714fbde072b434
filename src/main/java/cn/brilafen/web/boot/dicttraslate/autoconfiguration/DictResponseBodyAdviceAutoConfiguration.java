/*
 * Registers two dictionary-translation beans, but only when a DictTransHandler bean is already
 * defined and the web.dict.enabled property is present and not false. Both conditions must hold,
 * so turning the property on without a handler bean still leaves the advisors unregistered.
 */
package cn.brilafen.web.boot.dicttraslate.autoconfiguration;

import cn.brilafen.web.boot.dicttraslate.advice.DictPointcutAdvisor;
import cn.brilafen.web.boot.dicttraslate.advice.DictTransMapPointcutAdvisor;
import cn.brilafen.web.dicttraslate.handler.DictTransHandler;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.boot.autoconfigure.condition.ConditionalOnBean;
import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Role;

@Configuration
@ConditionalOnBean(DictTransHandler.class)
@ConditionalOnProperty(prefix = "web.dict", name ="enabled")
public class DictResponseBodyAdviceAutoConfiguration {

    /**
     * Each advisor is a separate bean with the infrastructure role, which marks it as
     * framework-internal rather than application-level.
     */
    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public DictPointcutAdvisor dictPointcutAdvisor() {
        return new DictPointcutAdvisor();
    }
    @Bean
    @Role(BeanDefinition.ROLE_INFRASTRUCTURE)
    public DictTransMapPointcutAdvisor dictTransMapPointcutAdvisor() {
        return new DictTransMapPointcutAdvisor();
    }

}
