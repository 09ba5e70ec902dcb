// Stand-in for the Fast Android Networking library's ANError (not served here): a failed request.
// The error body is the response text for an HTTP error, or the failure message when no response
// came.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final String errorBody;

    public ANError(String errorBody, Throwable cause) {
        super(errorBody, cause);
        this.errorBody = errorBody;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
