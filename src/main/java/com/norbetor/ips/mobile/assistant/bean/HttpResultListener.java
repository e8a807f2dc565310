package com.norbetor.ips.mobile.assistant.bean;

import com.norbetor.ips.mobile.assistant.net.HttpRequest;

/**
 * 请求结果监听器，同 HttpRequest.OnHttpResultListener
 */
public interface HttpResultListener extends HttpRequest.OnHttpResultListener {
}
