/*
 * Minimal pair of an int type code and a text string.
 */
package net.zennoria.artedu.model.response;

public class ImListBean {

    public int type;
    public String text;
}
