package cn.brilafen.web.response.model;

/**
 * The one result shape of every answer.
 */
public record ResponseResult(int code, String message, Object data) {
}
