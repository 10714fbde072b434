/*
 * Binds web.log.order, the order OperationLogPointcutAdvisor reports; left unset it is 0.
 */
package cn.brilafen.web.boot.log.autoconfiguration;

import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties(prefix = "web.log")
public class OperationLogProperties {

    private int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
