// Stands in for the QQ open SDK's IUiListener (com.tencent.tauth): hears how a QQ request ended.
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
