// Stand-in for the Tencent AuthSDK's ValidateUtil, the same checks as IdCardUtils.
package com.tencent.authsdk.util;

public class ValidateUtil extends IdCardUtils {
}
