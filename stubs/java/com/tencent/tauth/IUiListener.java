// Stand-in for the Tencent QQ SDK's IUiListener (com.tencent.tauth): the result of a login or a user-info call.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
