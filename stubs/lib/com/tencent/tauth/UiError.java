// Stands in for the QQ open SDK's UiError (com.tencent.tauth): why a QQ request failed.
package com.tencent.tauth;

public class UiError {

    public String errorMessage;
}
