// Stand-in for Cling's AVTransportLastChangeParser.
package org.fourthline.cling.support.avtransport.lastchange;

import org.fourthline.cling.support.lastchange.LastChangeParser;

/**
 * Values stay raw strings, while Cling's parser gives typed AVTransport variables.
 */
public class AVTransportLastChangeParser extends LastChangeParser {
}
