// Stand-in for LiteAV's recorded-parts list (the recorder records no parts).
package com.tencent.ugc;

public class TXUGCPartsManager {
    public void deleteAllParts() {}
}
