/*
 * Callback that reports only whether a direct HTTP call succeeded, with no payload.
 */
package com.norbetor.ips.mobile.assistant.net;

/**
 * http直接请求的回调接口
 */
public interface OnHttpResult {
    void onHttpResult(boolean okStatus);
}
