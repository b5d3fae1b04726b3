// Stand-in for Agora RTM's result callback.
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);
    void onFailure(ErrorInfo errorInfo);
}
