/*
 * Application event carrying an OperationLog set after construction; listeners such as
 * ExampleApplication's read it, so publishers must set it first or listeners get null.
 */
package cn.brilafen.web.log.event;

import cn.brilafen.web.log.model.OperationLog;

import org.springframework.context.ApplicationEvent;

public class OperationLogEvent extends ApplicationEvent {

    private OperationLog operationLog;

    public OperationLogEvent(Object source) {
        super(source);
    }

    public OperationLog getOperationLog() {
        return operationLog;
    }

    public void setOperationLog(OperationLog operationLog) {
        this.operationLog = operationLog;
    }
}
