// Stand-in for Cling's InvalidValueException.
package org.fourthline.cling.model.types;

/**
 * Cling's is checked.
 */
public class InvalidValueException extends RuntimeException {
    public InvalidValueException(String s) {
        super(s);
    }
}
