/*
 * Example app providing the DictTransHandler and UserHandler beans the library looks up, plus a
 * listener that logs each OperationLogEvent.
 */
package cn.brilafen.web.example;

import cn.brilafen.web.dicttraslate.handler.DictTransHandler;
import cn.brilafen.web.log.event.OperationLogEvent;
import cn.brilafen.web.log.handler.UserHandler;
import cn.brilafen.web.log.model.OperationLog;

import java.util.Arrays;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.context.event.EventListener;

@SpringBootApplication
public class ExampleApplication {

    private static final Logger logger = LoggerFactory.getLogger(ExampleApplication.class);

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public DictTransHandler dictTransHandler() {
        Map<String, Map<String, String>> dicts = Map.of("sex", Map.of("1", "male", "2", "female"));
        // Unknown dictionaries fall back to an empty map, so an unknown dictionary or code gives
        // null; ("sex", "2") gives "female".
        return (dictName, code) -> dicts.getOrDefault(dictName, Map.of()).get(code);
    }

    @Bean
    public UserHandler userHandler() {
        // Every operation log names admin.
        return () -> "admin";
    }

    @EventListener
    public void onOperationLog(OperationLogEvent event) {
        OperationLog log = event.getOperationLog();
        // E.g. add user by admin: cn.brilafen.web.example.UserController.add[User(Ann, 2)].
        logger.info("{} by {}: {}.{}{}", log.description(), log.username(), log.className(), log.methodName(),
                Arrays.toString(log.args()));
    }
}
