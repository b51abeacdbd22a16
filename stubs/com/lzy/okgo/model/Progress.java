// Stand-in for OkGo 3, which no registry serves: the type of StringCallback.uploadProgress, never reported here.
package com.lzy.okgo.model;

public class Progress {
}
