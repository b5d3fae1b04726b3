package net.zennoria.artedu.model.response;

import net.zennoria.artedulib.net.model.BaseResult;

//返回字段是一个int类型的
public class Response extends BaseResult {

    /**
     * Used when data is a bare int; a missing value gives 0.
     */
    public int  data;
}
