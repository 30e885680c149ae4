package com.talveria.myapplication.e.e;

/** The fields every backend answer carries; code "505" means the session has ended. */
public class ApiResponse {

    private String code;
    private String status;
    private String message;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
