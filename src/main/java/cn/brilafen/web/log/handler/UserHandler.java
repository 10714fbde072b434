/*
 * Supplies the username recorded in each built OperationLog.
 */
package cn.brilafen.web.log.handler;

public interface UserHandler {

    String getUsername();
}
