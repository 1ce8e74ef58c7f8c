/*
 * Key listener used only for logging. On each key press, it encodes the typed character as UTF-8
 * and prints the system language, key code, character, a one-byte cast and a description of the
 * encoded buffer to standard output. Typed and released events do nothing.
 */
package com.selmetor.gui.form;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class etradeKeyListener implements KeyListener {

	
	public etradeKeyListener() {
		super();
		// Sets the JVM-wide system property each time a listener is constructed.
		System.setProperty("file.encoding","UTF-8");
	}

	/** Handle the key typed event. */
	public void keyTyped(KeyEvent e) {

	}

	/** Handle the key pressed event. */
	public void keyPressed(KeyEvent e) {
	    int keyCode = e.getKeyCode();
	    
	    char cc = e.getKeyChar();
	    byte[] bb = new byte[1];
	    // The cast keeps only the low 8 bits, so 'Ж' (U+0416) becomes 0x16.
	    bb[0] = (byte)cc;
	    
	    Charset charset = Charset.forName("UTF8");
        charset.newDecoder();
        CharsetEncoder encoder = charset.newEncoder();
        ByteBuffer bbuf = null;
        String temp = String.valueOf(cc);
        try {
            // Convert a string to UTF-8 bytes in a ByteBuffer
            bbuf = encoder.encode(CharBuffer.wrap(temp));
            
        } catch (CharacterCodingException ex) {
        }
	    
	   String locale=java.lang.System.getProperty("user.language");
	   System.out.println("The Locale of the system is: "+locale);
	   System.out.println("Key code="+keyCode+":"+e.getKeyChar()+":"+temp+":"+bb.length+":"+bbuf.toString());
	}

	/** Handle the key released event. */
	public void keyReleased(KeyEvent e) {
	}

}
