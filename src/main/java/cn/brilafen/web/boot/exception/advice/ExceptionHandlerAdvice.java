/*
 * Answers any exception not claimed by a higher-ordered advice with HTTP 500 and a ResponseResult
 * carrying its message, e.g. "No user named nobody", with null data.
 */
package cn.brilafen.web.boot.exception.advice;

import cn.brilafen.web.response.model.ResponseResult;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseStatus;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class ExceptionHandlerAdvice {

    @ExceptionHandler(Exception.class)
    @ResponseStatus(HttpStatus.INTERNAL_SERVER_ERROR)
    public ResponseResult handleException(Exception exception) {
        return new ResponseResult(500, exception.getMessage(), null);
    }
}
