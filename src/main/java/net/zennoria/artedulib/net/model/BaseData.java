/*
 * Marks request and result models as Serializable.
 */
package net.zennoria.artedulib.net.model;

import java.io.Serializable;

public interface BaseData extends Serializable {

}
