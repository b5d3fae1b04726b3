// Stand-in for LiteAV's video editer (only its generate listener is used).
package com.tencent.ugc;

public class TXVideoEditer {
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);
        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }
}
