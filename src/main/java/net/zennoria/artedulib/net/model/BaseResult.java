/*
 * Response envelope parsed by JsonResponseParser; IHttpCallback reads result to pick success, a
 * broadcast, or failure.
 */
package net.zennoria.artedulib.net.model;

import net.zennoria.artedulib.net.JsonResponseParser;

import org.xutils.http.annotation.HttpResponse;

/**
 * 返回结果
 */
@HttpResponse(parser = JsonResponseParser.class)
public class BaseResult implements BaseData {
	private static final long serialVersionUID = -4611734034853544122L;

    /**
     * 返回值信息
     */
    public String msg;
	
	/**
	 * 返回值code, 等于0为成功, 其他为失败
	 */
	public int result;

    /**
     * Returns the same code IHttpCallback compares against 0, 2 and 3.
     */
    public int getResult() {
        return result;
    }
}
