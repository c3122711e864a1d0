/*
 * Holds the state of one HTTP exchange in public fields: status, error, request and response data,
 * headers, call and URL. Each notify or dispatch method forwards to exactly one overridable hook.
 * Subclasses must implement onFailure, onResult and onSuccess, and the other hooks do nothing
 * unless overridden. T1 is the type given to the success and body hooks, and T2 the type given to
 * onResult.
 */
package app.http;

import java.util.Map;

public abstract class ResultCallback<T1, T2> {

    /**
     * Starts at Integer.MIN_VALUE so isSuccess() stays false until a real status is set.
     */
    public int statusCode = Integer.MIN_VALUE;
    public Exception error;
    public T1 requestData;
    public T2 responseData;
    public Map<String, String> headers;
    public boolean cancelled;
    public HttpRequest call;
    public String url;

    public void notifySuccess(int code, T1 body) {
        this.onBodyReceived(code, body);
    }

    public void notifyStart() {
        this.onStarted();
    }

    public void notifyError(Exception e) {
        this.onFailure(e);
    }

    public void notifyResponse(int statusCode, T2 body) {
        this.onResult(statusCode, body);
    }

    public void notifyFinish() {
        this.onFinished();
    }

    public void notifyComplete() {
        this.onCompleted();
    }

    public void dispatchSuccess(int code, T1 body) {
        this.onSuccess(code, body);
    }

    public int getStatusCode() {
        return this.statusCode;
    }

    public boolean isSuccess() {
        // Only 2xx counts: 204 gives true, while 300 or the unset MIN_VALUE give false.
        return this.statusCode >= 200 && this.statusCode < 300;
    }

    public void setError(Exception error) {
        this.error = error;
    }

    public void setResponseData(T2 responseData) {
        this.responseData = responseData;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setCall(HttpRequest call) {
        this.call = call;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setRequestData(T1 requestData) {
        this.requestData = requestData;
    }

    public void onStarted() {
    }

    public abstract void onFailure(Exception e);

    public abstract void onResult(int code, T2 response);

    public void onFinished() {
    }

    public void onCompleted() {
    }

    public abstract void onSuccess(int code, T1 response);

    public void onBodyReceived(int code, T1 body) {
    }
}
