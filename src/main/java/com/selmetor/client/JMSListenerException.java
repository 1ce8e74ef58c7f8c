/*
 * On a JMS connection failure, stops the application session and then logs the exception.
 */
package com.selmetor.client;

import javax.jms.ExceptionListener;
import javax.jms.JMSException;

public class JMSListenerException implements ExceptionListener {
    @Override
    public void onException(JMSException e) {
        com.selmetor.application.Appl.stopsession();
        com.selmetor.application.Appl.toClientLog("", e);
    }
}
