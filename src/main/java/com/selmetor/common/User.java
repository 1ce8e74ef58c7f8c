/*
 * Holds a user's nick, full name, member code, IP address and an integer role code. Role
 * predicates and a text label are derived from that code.
 */
package com.selmetor.common;

public class User extends ObjectTransport {
    
    /**
     * Role codes stored in type. TYPE_SYSTEM has no is-predicate, and getTypeStr has no case for
     * it, so it maps to N/A.
     */
    public static final int TYPE_ADMINISTRATOR = 0;
    public static final int TYPE_CONFIRMER = 1;
    public static final int TYPE_USER = 2;
    public static final int TYPE_SYSTEM = 3;
    public static final int TYPE_OBSERVER = 4;
    
    private String nick;
    private String surname;
    private String name;
    private String patronymic;
    /**
     * Holds one of the TYPE_ codes, but setType accepts any int without checking it.
     */
    private int type;
    private String membercode;
    private String ipadress;
        
    /**
     * A new User has type 0, so isAdministrator returns true until setType is called.
     */
    public User () {
	super ();
    }
    
    public String getNick() {
	return nick;
    }
    public void setNick(String nick) {
	this.nick = nick;
    }
    public String getName() {
	return name;
    }
    public void setName(String name) {
	this.name = name;
    }
    public String getSurname() {
	return surname;
    }
    public void setSurname(String surname) {
	this.surname = surname;
    }
    public String getPatronymic() {
	return patronymic;
    }
    public void setPatronymic(String patronymic) {
	this.patronymic = patronymic;
    }
    public int getType() {
	return type;
    }
    public void setType(int type) {
	this.type = type;
    }
    public String getMemberCode() {
	return membercode;
    }
    
    public void setMemberCode(String membercode) {
	this.membercode = membercode;
    }
    
    public void setIpadress (String ipadress) {
        this.ipadress = ipadress;
    }
    
    public String getIpadress () {
        return ipadress;
    }

    public boolean isAdministrator () {
	return this.type == this.TYPE_ADMINISTRATOR;
    }
    
    public boolean isConfirmer () {
	return this.type == this.TYPE_CONFIRMER;
    }
    
    public boolean isUser () {
	return this.type == this.TYPE_USER;
    }
    
    public boolean isObserver () {
	return this.type == this.TYPE_OBSERVER;
    }
    
    /**
     * Maps the role code to a fixed label; for example, type 1 gives Confirmer. Code 3 and any
     * value outside 0 to 4 fall through to N/A.
     */
    public String getTypeStr() {
	switch(getType()) {
	case User.TYPE_ADMINISTRATOR:
	    return "Admin";
	case User.TYPE_CONFIRMER:
	    return "Confirmer";
	case User.TYPE_USER:
	    return "User";
	case User.TYPE_OBSERVER:
	    return "Observer";
	}
	
	return "N/A";
	
    }
}
