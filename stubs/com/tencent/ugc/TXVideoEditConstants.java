// Stand-in for LiteAV's editing types.
package com.tencent.ugc;

public class TXVideoEditConstants {
    public static class TXRect {
        public float x, y, width;
    }

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
