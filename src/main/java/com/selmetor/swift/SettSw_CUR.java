package com.selmetor.swift;

/**
 * Adds nothing; all defaults and persistence come from SettSw.
 */
public class SettSw_CUR extends SettSw {
    
    /** Creates a new instance of SettSw_CUR */
    public SettSw_CUR(String description, String pathToSettings) {
        super(description, pathToSettings);
    }
    
}
