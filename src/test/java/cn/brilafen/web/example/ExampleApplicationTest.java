/*
 * Drives the example app through MockMvc and direct bean calls, checking response wrapping,
 * operation logging, dictionary labels and both exception advices. The Spring context, and with it
 * UserController's stored list, is shared across the tests, so lookups filter by name; recorded
 * events are per test.
 */
package cn.brilafen.web.example;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatIllegalArgumentException;
import static org.hamcrest.Matchers.hasItem;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import cn.brilafen.web.log.annotation.LogIgnore;
import cn.brilafen.web.log.annotation.SysOperationLog;
import cn.brilafen.web.log.event.OperationLogEvent;
import cn.brilafen.web.log.model.OperationLog;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.http.MediaType;
import org.springframework.test.context.event.ApplicationEvents;
import org.springframework.test.context.event.RecordApplicationEvents;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest
@AutoConfigureMockMvc
@RecordApplicationEvents
class ExampleApplicationTest {

    @Autowired
    private MockMvc mockMvc;

    @Autowired
    private UserController userController;

    @Autowired
    private Ignored ignored;

    @Autowired
    private ApplicationEvents events;

    private ResultActions add(String json) throws Exception {
        return mockMvc.perform(post("/users").contentType(MediaType.APPLICATION_JSON).content(json));
    }

    @Test
    void addIsLoggedAndAnsweredWrapped() throws Exception {
        add("{\"name\":\"Ann\",\"sex\":\"2\"}").andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.data.name").value("Ann"));

        // Exactly one event: the description from the annotation, the method name, the example
        // UserHandler's admin, and the bound User's toString as first argument.
        assertThat(events.stream(OperationLogEvent.class)).singleElement().extracting(OperationLogEvent::getOperationLog)
                .extracting(OperationLog::description, OperationLog::methodName, OperationLog::username, log -> log.args()[0].toString())
                .containsExactly("add user", "add", "admin", "User(Ann, 2)");
    }

    @Test
    void logIgnoreMethodPublishesNoEvent() {
        // "ran".repeat(1) is "ran", while repeat(-1) throws, so both the normal and the failing
        // path are covered.
        assertThat(ignored.run(1)).isEqualTo("ran");
        assertThatIllegalArgumentException().isThrownBy(() -> ignored.run(-1));
        // Recorded events reset per test, so this sees only the two run calls.
        assertThat(events.stream(OperationLogEvent.class)).isEmpty();
    }

    @Test
    void annotatedMethodsReturnLabelsBesideCodes() throws Exception {
        // Stores Bob with code 1, which the example dictionary maps to male.
        add("{\"name\":\"Bob\",\"sex\":\"1\"}");
        // Maps first: no earlier translation has set sexName on the stored object.
        assertThat(List.<Object>copyOf(userController.listAsMaps())).contains(Map.of("name", "Bob", "sex", "1", "sexName", "male"));
        // Through HTTP the list is wrapped and translated in place, so sexName appears under data;
        // hasItem allows other Bobs from shared state.
        mockMvc.perform(get("/users")).andExpect(jsonPath("$.data[?(@.name=='Bob')].sexName").value(hasItem("male")));
    }

    @Test
    void exceptionAnswers500() throws Exception {
        // get throws NoSuchElementException; ExceptionHandlerAdvice turns it into 500, and
        // ResponseResultHandler leaves that ResponseResult as it is.
        mockMvc.perform(get("/users/nobody")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.message").value("No user named nobody"));
    }

    @Test
    void validationFailureNamesFieldDespiteExceptionAdvice() throws Exception {
        // The missing name breaks @NotBlank; the 400 shows ValidationControllerAdvice won over the
        // catch-all Exception handler.
        add("{\"sex\":\"1\"}").andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value(400))
                .andExpect(jsonPath("$.message").value("name: must not be blank"));
    }

    /**
     * A test bean whose method carries both SysOperationLog and LogIgnore, so the logging advisor
     * matches it yet it is expected to log nothing.
     */
    @TestConfiguration
    static class Ignored {
        @SysOperationLog("ignored")
        @LogIgnore
        public String run(int count) {
            return "ran".repeat(count);
        }
    }
}
