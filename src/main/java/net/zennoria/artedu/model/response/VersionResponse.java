/*
 * Result wrapper whose data holds the version fields; the xUtils HttpResponse annotation names
 * JsonResponseParser as its parser, and the nested class is Serializable so it can be passed in
 * extras.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class VersionResponse extends BaseResult {
    public VersionResponse1 data;

    public static class VersionResponse1 implements Serializable {
        public long versionCode;
        public String versionName;
        public String memo;
        public String appUrl;
        public int isUpdate;
    }
}
