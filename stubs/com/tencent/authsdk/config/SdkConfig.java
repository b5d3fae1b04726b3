// Stand-in for the Tencent AuthSDK's settings (the service would send them; here its defaults).
package com.tencent.authsdk.config;

public class SdkConfig {
    public static class UserInfo {
        public String name, idcard;
    }

    public static class Ocr {
        public boolean isBackend() { return false; }
        public boolean isAddress() { return true; }
        /** One char each for name, ID number, address; '0' means editable. */
        public String getAllowModifyType() { return "000"; }
        public boolean isCheckIdInfo() { return false; }
        public boolean isHideManualInputTakePhotoBtn() { return false; }
    }

    public static class Common {
        public String getTitle() { return "实名认证"; }
    }

    public static class Config {
        private final Ocr ocr = new Ocr();
        private final Common common = new Common();

        public Ocr getOcr() { return ocr; }
        public Common getCommon() { return common; }
    }

    private static final SdkConfig instance = new SdkConfig();
    private static final UserInfo userInfo = new UserInfo();
    private final Config config = new Config();

    public static SdkConfig getInstance() {
        return instance;
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public Config getConfig() {
        return config;
    }
}
