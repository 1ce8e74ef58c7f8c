/*
 * Serializable row contract that exposes an id and the object's values as an array.
 */
package com.selmetor.common;

import java.io.Serializable;

public interface Objs extends Serializable{
	Object[] getObjects();
	int getId();

}
