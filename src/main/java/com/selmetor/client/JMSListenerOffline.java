/*
 * Runs each incoming Action as doIt, then acknowledge, then doAfterAcknowledge; if a cast or doIt
 * fails, the message stays unacknowledged, the later steps are skipped and the error is logged.
 */
package com.selmetor.client;

import com.selmetor.common.Action;

import javax.jms.Message;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

public class JMSListenerOffline implements MessageListener {
    @Override
    public void onMessage(Message mes) {
        try {
            Action action = (Action)((ObjectMessage)mes).getObject();

            action.doIt();
            mes.acknowledge();
            action.doAfterAcknowledge();
        } catch (Exception e) {
            com.selmetor.application.Appl.outEx(this, "", e);
        }
    }
}
