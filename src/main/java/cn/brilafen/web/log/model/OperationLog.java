package cn.brilafen.web.log.model;

/**
 * One logged operation: what was done, by which method, with which arguments and by whom.
 */
public record OperationLog(String description, String className, String methodName, Object[] args, String username) {
}
