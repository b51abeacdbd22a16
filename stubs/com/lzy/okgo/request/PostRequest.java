// Stand-in for OkGo 3, which no registry serves: a POST, its params as a form or upJson's body.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class PostRequest<T> extends Request<T, PostRequest<T>> {
    public PostRequest(String url) {
        super("POST", url);
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }
}
