package cn.brilafen.web.boot.crypto.autoconfiguration;

import cn.brilafen.web.boot.crypto.advice.DecryptRequestBodyAdvice;
import cn.brilafen.web.boot.crypto.advice.EncryptResponseBodyAdvice;

import org.springframework.boot.autoconfigure.condition.ConditionalOnProperty;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;

/**
 * Auto-configuration for the crypto (encrypted request/response body) feature.
 * Enabled only when {@code web.crypto.enabled} is set and not {@code false}.
 */
@Configuration
@Order(Ordered.HIGHEST_PRECEDENCE + 1)
@ConditionalOnProperty(prefix = "web.crypto", name = "enabled")
@Import({DecryptRequestBodyAdvice.class, EncryptResponseBodyAdvice.class})
@EnableConfigurationProperties({CryptoProperties.class})
public class CryptoAutoConfiguration {

}
