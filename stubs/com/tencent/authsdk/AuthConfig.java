// Stand-in for the Tencent AuthSDK's AuthConfig: the host's token and package for one real-name check.
package com.tencent.authsdk;

public class AuthConfig {
    final String token, packageName;

    AuthConfig(String token, String packageName) {
        this.token = token;
        this.packageName = packageName;
    }

    public static class Builder {
        private final String token, packageName;

        public Builder(String token, String packageName) {
            this.token = token;
            this.packageName = packageName;
        }

        public AuthConfig build() {
            return new AuthConfig(token, packageName);
        }
    }
}
