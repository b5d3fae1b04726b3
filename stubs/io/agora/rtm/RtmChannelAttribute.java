// Stand-in for Agora RTM's channel attribute (the app only receives lists of them; none are set here).
package io.agora.rtm;

public class RtmChannelAttribute {
}
