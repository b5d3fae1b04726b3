// Stand-in for Cling's audio Channel.
package org.fourthline.cling.support.model;

public enum Channel {
    /**
     * Only three of Cling's channels, so valueOf throws for the others.
     */
    Master, LF, RF
}
