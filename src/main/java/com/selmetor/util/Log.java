/*
 * Appends lines of text to a log file under a base directory picked by platform. Every write opens
 * the file for appending in windows-1251, writes and closes it, so no handle is held between
 * calls. write adds a timestamp tagged S for server time or L for local time, and can encrypt the
 * whole line with cryptoLog.encrypt. The stack-trace, banner and file-copy writers are all built
 * from write and newLine.
 */
package com.selmetor.util;

import com.selmetor.application.Appl;
import com.selmetor.application.cryptoLog;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.CharArrayWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

public class Log
{    private static final String OS_NAME = System.getProperty("os.name");
    private static final String  USER_HOME = System.getProperty("user.home");
    private static final String  USER_DIR = System.getProperty("user.dir");
    private static final String   EOL = System.getProperty("line.separator");
    
    /**
     * When os.name contains "indows", as "Windows" does, the working directory is used; otherwise
     * the home directory is used.
     */
    public static final String DIR = (OS_NAME.indexOf("indows")==-1 ? USER_HOME : USER_DIR);
    public static final String DIR_LOGS = DIR+File.separatorChar+"logs"+File.separatorChar;
    public static final String DIR_LOGS_DEBUG = DIR_LOGS+"debug"+File.separatorChar;
    
    private String fullfilename;
    /**
     * Holds the writer for the current call only; open_log sets it and each method closes it
     * before returning.
     */
    private BufferedWriter log;
    
    static {
        FileIO.mkDir(DIR_LOGS_DEBUG);
    }
    
    /**
     * Opens in append mode, so earlier entries are kept; the caller must close log.
     */
    private void open_log() throws Exception{
  	  FileOutputStream log_fileoutputstream = new FileOutputStream(this.fullfilename, true);
  	  OutputStreamWriter log_outputstreamwriter = new OutputStreamWriter(log_fileoutputstream, "windows-1251");
  	  log = new BufferedWriter(log_outputstreamwriter);
  }
    private void close_log() {
        try {
            if( log != null ) log.close();
        }
        catch( Exception e ){
            throw new RuntimeException( e );
        }
    }
    public static String getLogsDirWithDate() {
      return DIR_LOGS + Format.getNowDateDir() + File.separatorChar;
    }
    /**
     * dir is joined to the file name with no separator, so it must end in one. With isDateDir, a
     * date subfolder from Format.getNowDateDir is added and created first.
     */
    public Log( String dir, String shortfilename, boolean isDateDir ) {
        if( isDateDir ) {
            dir = dir + Format.getNowDateDir() + File.separatorChar;
            FileIO.mkDir( dir );
        }
        fullfilename = dir + shortfilename;
    }
    public Log( String shortfilename, boolean isDateDir ) {
        this( DIR_LOGS, shortfilename, isDateDir );
    }
    public String getFullfilename() {
        return fullfilename;
    }
    public synchronized void newLine() {
        try {
            open_log();
            log.newLine();
            log.close();
        }
        catch( Exception e ){
            close_log();
            throw new RuntimeException( e );
        }
    }
    /**
     * Each message gets its own open-write-close cycle. On failure the writer is closed and the
     * error is rethrown unchecked. Only this instance is locked.
     */
    public synchronized void wr( String message ) {
        try {
            open_log();
            log.write( message );
            log.newLine();
            log.close();
        }
        catch( Exception e ){
            close_log();
            throw new RuntimeException( e );
        }
    }
    /**
     * With isCrypto, the timestamp is encrypted along with the message.
     */
    public synchronized void write( String message, boolean isCrypto ) {
    	String s;
    	if (Appl.serverTime != null) {
          s = Format.getDateTime(Appl.serverTime) + "S ";
    	}
    	else {
    		s = Format.getNowDateTime() + "L ";
    	}
        if( !isCrypto )
            wr( s + message );
        else
            wr( cryptoLog.encrypt(s + message) );
    }
    /**
     * Writes the comment, two blank lines, then the whole trace as one timestamped entry. Each
     * call locks on its own, so another thread's lines may fall between them.
     */
    public void write( String comments, Exception e, boolean isCrypto ) {
        CharArrayWriter caw = new CharArrayWriter();
        PrintWriter pw = new PrintWriter( caw );
        e.printStackTrace ( pw );
        pw.close();
        write( comments + ":", isCrypto );
        newLine();
        newLine();
        write( caw.toString(), isCrypto );
    }
    public void write( String comments, Throwable thr, boolean isCrypto ) {
        write( comments, new Exception( thr ), isCrypto );
    }
    public void writeStart( String comments, boolean isCrypto ) {
        newLine();
        newLine();
        newLine();
        String line = "----------------------------------------------------------------------";
        write( line, isCrypto );
        write( "- Start on: " + OS_NAME + ": " + comments, isCrypto );
        write( line, isCrypto );
    }
    public void writeExit( String comments, boolean isCrypto ) {
        write( "=========================================================== Exit: ====" + comments, isCrypto );
    }
    public void writeStack( boolean isCrypto ) {
        try {
            // Thrown only to capture the current call stack.
            Exception e = new Exception( "writeStack:" );
            throw e;
        }
        catch( Exception e ) {
            CharArrayWriter caw = new CharArrayWriter();
            PrintWriter pw = new PrintWriter( caw );
            e.printStackTrace ( pw );
            pw.close();
            newLine();
            String s = caw.toString();
            // These two cuts drop the header line and the writeStack frame. What is left starts at
            // the line break before the caller's frame, whether EOL is \n or \r\n.
            s = s.substring( s.indexOf(EOL)+1 );
            s = s.substring( s.indexOf(EOL) );
            write( s, isCrypto );
        }
    }
    public static void store( String filename, String comments, Exception e, boolean isCrypto ) {
        Log log = new Log( DIR_LOGS, filename, false );
        log.write( comments, e, isCrypto );
    }
    public void writeFile( String filenamefull, boolean isCrypto ) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream( filenamefull );
            // Reads with the platform default charset, and each line becomes its own timestamped
            // entry.
            InputStreamReader isr = new InputStreamReader( fis );
            BufferedReader br = new BufferedReader( isr );
            while(true) {
                if( !br.ready() ) break;
                String line = br.readLine();
                write( line, isCrypto );
            }
            br.close();
            newLine();
        }
        catch( Exception e ){
            // On failure the stream is closed and the error is logged here, together with the file
            // name.
            if( fis != null ) {
                try { fis.close(); } catch( Exception ce ) {}
            }
            write( "filenamefull="+filenamefull, e, isCrypto );
        }
    }
}
