/*
 * Holds a nick and a password as chars, with helpers that return the password as a String or as
 * windows-1251 bytes (null if encoding fails).
 */
package com.selmetor.util;

public class NickPasswd {
    public static final byte NICK_MIN_LEN = 1;
    public static final byte PASSWD_MIN_LEN = 8;
	
    public String nick;
    public char[] passwd;
    
    public NickPasswd(){   
    }

    public NickPasswd( String nick, char[] passwd ){   
        this.nick = nick;
        this.passwd = passwd;
    }

    public String getPasswdString() {
        return new String( passwd );
    }

    public byte[] getPasswdBytes() {
        try {
            return getPasswdString().getBytes( "windows-1251" );
        }
        catch( Exception e ){
            return null;
        }
    }

    /**
     * Returns a new pair with the same nick and a password made of the old password followed by
     * the nick; for example, "secret12" and "bob" give "secret12bob".
     */
    public NickPasswd getNickPasswdIKeyKey(){
        NickPasswd np = new NickPasswd();
        np.nick = this.nick;
        String newpwd = getPasswdString() + nick;
        np.passwd = newpwd.toCharArray();	
        return np;
    }
}
