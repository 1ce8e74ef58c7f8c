/*
 * Runs a request and reply exchange with the server over JMS. A receiving connection, opened in
 * the field initializer before the constructor body runs, owns a temporary reply queue read by a
 * JMSListenerOnline; a second connection, session and sender are made lazily to send to
 * queue/ClientRequest. start sends the user's id with the reply queue attached, which needs
 * Appl.me to be set and the EJBClient naming context to be reachable.
 */
package com.selmetor.client;

import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueReceiver;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

public class JMSClientOnline {
    /**
     * Opened without credentials when the instance is created; any naming or JMS failure here
     * makes the constructor throw.
     */
    private QueueConnection qConnection = getQueueConnectionFactory().createQueueConnection();
    private QueueSession qSession;
    private Queue replyQueue;
    private QueueReceiver qReceiver;
    private QueueConnectionFactory queueConnectionFactory;
    private QueueConnection queueConnection;
    private QueueSession queueSession;
    private QueueSender queueSender;
    private Queue queue;
    private boolean isStarted;
    private boolean isPaused;

    private QueueSession getQueueSession() throws Exception {
        // Created once and reused until stop clears it.
        if (queueSession == null) {
            queueSession = getQueueConnection().createQueueSession(false,
                    QueueSession.AUTO_ACKNOWLEDGE);
        }

        return queueSession;
    }

    private QueueConnection getQueueConnection() throws Exception {
        if (queueConnection == null) {
            // Started as soon as it is created; this connection is used only for sending.
            queueConnection = getQueueConnectionFactory().createQueueConnection();
            queueConnection.start();
        }

        return queueConnection;
    }

    /**
     * Does a fresh JNDI lookup on every call and overwrites the field each time.
     */
    private QueueConnectionFactory getQueueConnectionFactory() throws Exception {
        Object obj;

        obj = com.selmetor.application.Appl.ejbclnt.getJBossInitialContext().lookup(
                "UIL2ConnectionFactory");
        queueConnectionFactory = (QueueConnectionFactory)obj;

        return queueConnectionFactory;
    }

    private QueueSender getQueueSender() throws Exception {
        // A new sender is created on every call rather than reused.
        queueSender = getQueueSession().createSender(getSendQueue());

        return queueSender;
    }

    private Queue getSendQueue() throws Exception {
        Object obj;

        obj = com.selmetor.application.Appl.ejbclnt.getJBossInitialContext().lookup(
                "queue/ClientRequest");
        queue = (Queue)obj;

        return queue;
    }

    public JMSClientOnline() throws Exception {
        qConnection.setExceptionListener(new JMSListenerException());
        qSession = qConnection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
        // The temporary queue lives only as long as qConnection, so replies stop once that
        // connection is closed.
        replyQueue = qSession.createTemporaryQueue();
        qReceiver = qSession.createReceiver(replyQueue);
        qReceiver.setMessageListener(new JMSListenerOnline());
        com.selmetor.application.Appl.toClientLog("JMSClientOnline created.");
    }

    public void start() {
        try {
            // The reply connection starts before the request goes out, so replies can be delivered
            // as soon as they arrive.
            qConnection.start();

            ObjectMessage tMessage = getQueueSession().createObjectMessage();

            tMessage.setObject(new Integer(com.selmetor.application.Appl.me.getId()));
            tMessage.setJMSReplyTo(replyQueue);
            getQueueSender().send(tMessage);
            isStarted = true;

            com.selmetor.application.Appl.toClientLog("JMSClientOnline started.");
        } catch (Exception e) {
            com.selmetor.application.Appl.outEx("JMSClientOnline", e);
        }
    }

    public void stop() {
        try {
            qConnection.close();
            // The lazy send objects are cleared so the getters would build new ones; qConnection
            // itself is not rebuilt.
            if (queueConnection != null) {
                queueConnection.close();
                queueConnection = null;
                queueSession = null;
            }
            isStarted = false;
            com.selmetor.application.Appl.toClientLog("JMSClientOnline stopped.");
        } catch (Exception e) {
            com.selmetor.application.Appl.toClientLog("Error while stop JMSClientOnline");
        }
    }

    public void pause() {
        try {
            isPaused = true;
            qConnection.stop();
            com.selmetor.application.Appl.toClientLog("JMSClientOnline paused.");
        } catch (Exception e) {
            com.selmetor.application.Appl.toClientLog("Error while stop JMSClientOnline");
        }
    }

    public void wake() {
        try {
            isPaused = false;
            qConnection.start();
            com.selmetor.application.Appl.toClientLog("JMSClientOnline paused.");
        } catch (Exception e) {
            com.selmetor.application.Appl.toClientLog(
                    "Error while pausing JMSClientOnline");
        }
    }

    public boolean isStarted() {
        return (isStarted);
    }

    public boolean isPaused() {
        return (isPaused);
    }

}
