/*
 * Result wrapper whose data holds one AdvertData under advertEntity; the xUtils HttpResponse
 * annotation names JsonResponseParser to read it.
 */
package net.zennoria.artedu.model.response;

import java.io.Serializable;

import net.zennoria.artedulib.net.JsonResponseParser;
import net.zennoria.artedulib.net.model.BaseResult;

import org.xutils.http.annotation.HttpResponse;

@HttpResponse(parser = JsonResponseParser.class)
public class WorkDeskAdverResponse extends BaseResult {
    public WorkDeskAdverResponse1 data;

    public static class WorkDeskAdverResponse1 implements Serializable {
        public AdvertData advertEntity;
    }
}
