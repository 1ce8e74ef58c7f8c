package com.selmetor.swift;

/**
 * Adds nothing; all defaults and persistence come from SettSw.
 */
public class SettSw_KZT extends SettSw {
    
    /** Creates a new instance of SettSw_KZT */
    public SettSw_KZT(String description, String pathToSettings) {
        super(description, pathToSettings);
    }
    
}
