// Stand-in for OkGo 3, which no registry serves: an answer's body, null when there is none.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
