/*
 * Receives queued work for the logged-in user. The constructor opens a JMS connection with the
 * user's credentials and a client-acknowledge session through the EJBClient naming context, and
 * start attaches a JMSListenerOffline to the user's own queue and begins delivery. pause and wake
 * stop and restart delivery on the same connection, while stop closes it for good. Appl.me must be
 * set before start, since the queue name comes from the user's id.
 */
package com.selmetor.client;

import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSession;

public class JMSClientOffline {

    private QueueConnection qConnection;
    private QueueSession qSession;
    private QueueReceiver qReceiver;
    private QueueConnectionFactory queueConnectionFactory;
    private Queue queue;
    private boolean isStarted;
    private boolean isPaused;

    private QueueConnectionFactory getQueueConnectionFactory() throws Exception {
        Object obj;

        obj = com.selmetor.application.Appl.ejbclnt.getJBossInitialContext().lookup(
                "UIL2ConnectionFactory");
        queueConnectionFactory = (QueueConnectionFactory)obj;

        return queueConnectionFactory;
    }

    private Queue getReceiveQueue() throws Exception {
        Object obj;
        // The queue name ends with the user id; id 17 gives queue/etrans17.
        String lookup = "queue/etrans" + com.selmetor.application.Appl.me.getId();

        obj = com.selmetor.application.Appl.ejbclnt.getJBossInitialContext().lookup(
                lookup);
        queue = (Queue)obj;

        return queue;
    }

    public JMSClientOffline() throws Exception {
        qConnection = getQueueConnectionFactory().createQueueConnection(
                com.selmetor.application.Appl.my_nickpwd.nick,
                com.selmetor.application.Appl.my_nickpwd.getPasswdString());
        qConnection.setExceptionListener(new JMSListenerException());
        // Non-transacted with CLIENT_ACKNOWLEDGE, so a message counts as handled only once the
        // listener calls acknowledge.
        qSession = qConnection.createQueueSession(false, QueueSession.CLIENT_ACKNOWLEDGE);

        com.selmetor.application.Appl.toClientLog("JMSClientOffline created.");
    }

    public void start() {
        try {
            qReceiver = qSession.createReceiver(getReceiveQueue());
            // The listener is set before the connection starts, so no message arrives before it is
            // in place. On failure the exception is logged and shown, and isStarted stays false.
            qReceiver.setMessageListener(new JMSListenerOffline());
            qConnection.start();
            isStarted = true;
            com.selmetor.application.Appl.toClientLog("JMSClientOffline started.");
        } catch (Exception e) {
            com.selmetor.application.Appl.outEx("JMSClientOffline", e);
            com.selmetor.application.Appl.showErrorBox(
                    "Error start JMSClientOffline for " +
                    com.selmetor.application.Appl.me.getNick());
        }
    }

    public void stop() {
        try {
            // Closing the connection also closes its session and receiver, so this instance cannot
            // be started again.
            qConnection.close();
            isStarted = false;
            com.selmetor.application.Appl.toClientLog("JMSClientOffline stopped.");
        } catch (Exception e) {
            com.selmetor.application.Appl.toClientLog("Error while stop JMSClientOffline");
        }
    }

    public void pause() {
        try {
            // The flag is set before stop runs, so it reads true even if stopping fails.
            isPaused = true;
            qConnection.stop();
            com.selmetor.application.Appl.toClientLog("JMSClientOffline paused.");
        } catch (Exception e) {
            com.selmetor.application.Appl.toClientLog("Error while pausing JMSClientOffline");
        }
    }

    public void wake() {
        try {
            isPaused = false;
            qConnection.start();
            com.selmetor.application.Appl.toClientLog("JMSClientOffline waked up.");
        } catch (Exception e) {
            com.selmetor.application.Appl.toClientLog(
                    "Error while waking up JMSClientOffline");
        }
    }

    public boolean isStarted() {
        return (isStarted);
    }

    public boolean isPaused() {
        return (isPaused);
    }
}
