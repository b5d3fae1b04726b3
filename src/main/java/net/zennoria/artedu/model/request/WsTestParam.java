/*
 * Parameters for /test/json on the mapi host. Its numeric fields are boxed Longs, so unset values
 * stay null and are not sent as 0.
 */
package net.zennoria.artedu.model.request;

import net.zennoria.artedulib.net.model.BaseParam;

import org.xutils.http.annotation.HttpRequest;

/**
 *
 * 测试地址接口
 */
@HttpRequest(host = "https://mapi.app.example/mapi", path = "/test/json")
public class WsTestParam extends BaseParam {


    private static final long serialVersionUID = -1L;

    public String m;

    public Long s;



    public Long uid;

    public String test;

    public String testname;
}
