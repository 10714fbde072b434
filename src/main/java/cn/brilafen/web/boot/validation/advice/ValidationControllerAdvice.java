/*
 * Turns a BindException into HTTP 400 with each field error as "field: message", joined by "; ";
 * object-level errors are not listed.
 */
package cn.brilafen.web.boot.validation.advice;

import cn.brilafen.web.response.model.ResponseResult;

import java.util.stream.Collectors;

import org.springframework.core.Ordered;
import org.springframework.core.annotation.Order;
import org.springframework.http.HttpStatus;
import org.springframework.validation.BindException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

/**
 * MethodArgumentNotValidException extends BindException; ordered before the exception advice.
 */
@RestControllerAdvice
@Order(Ordered.HIGHEST_PRECEDENCE)
public class ValidationControllerAdvice {

    /**
     * With a blank name, {"sex":"1"} yields code 400 and message "name: must not be blank"; two
     * failing fields would read "a: x; b: y".
     */
    @ExceptionHandler(BindException.class)
    @ResponseStatus(HttpStatus.BAD_REQUEST)
    public ResponseResult handleBindException(BindException exception) {
        return new ResponseResult(400, exception.getFieldErrors().stream()
                .map(error -> error.getField() + ": " + error.getDefaultMessage())
                .collect(Collectors.joining("; ")), null);
    }
}
