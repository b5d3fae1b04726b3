/*
 * Header of an interactive theme; isOpen is a Long, not a boolean.
 */
package net.zennoria.artedu.model.response;

public class MsgInterTheme{
    public Long id;
    public String title;
    public Long owerUserId;
    public Long createtime;
    public Long isOpen;
}
