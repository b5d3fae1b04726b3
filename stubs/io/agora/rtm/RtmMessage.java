// Stand-in for Agora RTM's text message.
package io.agora.rtm;

public class RtmMessage {
    private String text;
    RtmMessage() {}
    public String getText() { return text; }

    public void setText(String text) {
        this.text = text;
    }
}
