/*
 * Serializable base for actions: subclasses implement doIt, and doAfterAcknowledge does nothing
 * unless overridden.
 */
package com.selmetor.common;

import java.io.Serializable;

public abstract class Action implements Serializable {

	public abstract void doIt() throws Exception;
	
	public void doAfterAcknowledge() throws Exception {
	}
}
