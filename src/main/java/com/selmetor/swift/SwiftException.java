/*
 * Exception for SWIFT file errors. On creation it writes its message to the log at both info and
 * error level, prefixed with the current user nick, and it can record the file name involved.
 */
package com.selmetor.swift;

import com.selmetor.application.Appl;
import com.selmetor.common.EtradeException;

import org.apache.log4j.Logger;

public class SwiftException extends EtradeException {

    Logger log = Logger.getLogger(SwiftException.class);
    /**
     * The reported file name; the message-only constructor sets it to "- null -".
     */
    private String swiftfilename;

    public SwiftException(String mes) {
        super(mes);
        log.info(Appl.getUserNick()+": SwiftException: "+mes);
        log.error(Appl.getUserNick()+": SwiftException: "+mes);
        swiftfilename = "- null -";
    }

    public SwiftException(String swiftfilename, String mes) {
        super(mes);
        log.info(Appl.getUserNick()+": SwiftException: filename: "+swiftfilename+" "+mes);
        log.error(Appl.getUserNick()+": SwiftException: filename: "+swiftfilename+" "+mes);
        this.swiftfilename = swiftfilename;
    }

    public String getSwiftfilename() {
        return swiftfilename;
    }
}
