/*
 * Runs the Action carried by each incoming JMS object message, first setting both completion flags
 * when the message is marked as the end; failures are logged and not rethrown.
 */
package com.selmetor.client;

import com.selmetor.application.Appl;
import com.selmetor.common.Action;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class JMSListenerOnline implements MessageListener {
	
	public void onMessage(Message mes) {
		try {
			if (isEnd(mes)) {
    			Appl.user_complete = true;
    			Appl.members_complete = true;
			}
			Action action = (Action) ((ObjectMessage) mes).getObject();
			
			action.doIt();
		} catch (Exception e) {
			Appl.outEx(this, "", e);
		}
	}
	
	/**
	 * True only when the int property End equals 1; a missing or unreadable property gives false.
	 */
	public boolean isEnd(Message m) {
		try {
			int i = m.getIntProperty("End");
			if (i != 1) return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

}
