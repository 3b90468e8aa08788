/*
 * Holds the report answer's code and message, set only by the constructor; toString is the only
 * place they are read.
 */
package com.meltefen.model.response;

/**
 * The report service's answer.
 */
public class ReportTaskResponse {

    private int code;
    private String message;

    public ReportTaskResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "ReportTaskResponse{code=" + code + ", message=" + message + "}";
    }
}
