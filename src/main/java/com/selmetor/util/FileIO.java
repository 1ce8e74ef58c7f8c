/*
 * Static helpers for the local file system. They copy between streams, files and classpath
 * resources, slice path strings, read and set timestamps, check existence and length, read and
 * write text by lines, and update a key-value line. Every copy overload ends in copy(InputStream,
 * OutputStream), which takes ownership of both streams and closes them. Path helpers cut at the
 * last File.separatorChar and the last dot, and the compound helpers are built from those cuts.
 * setParameter chains getFilesLines, copy, toFile and appendLine, all of which write lines
 * separated by CR LF.
 */
package com.selmetor.util;

import com.selmetor.application.Appl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FileIO {
	/**
	 * Shared formatter used only by getDate: four-digit year, month and day joined by underscores.
	 */
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd");
	
	/**
	 * Reads until read returns -1, then closes both streams, so callers must not use either stream
	 * afterwards. Every call uses its own buffer of BUF_LEN bytes.
	 */
	public static final void copy(InputStream is, OutputStream os) 
		throws Exception {
		byte[] buf = new byte[BUF_LEN];
		try {
			for(;;){
				int readlen = is.read(buf);
				// A negative count means end of stream; a zero-length read writes nothing and the
				// loop goes on.
				if( readlen < 0 ) break;
				os.write(buf, 0, readlen);
			}
		} finally {
			// The nested finally closes os even when is.close() throws.
			try {
				is.close();
			} finally {
				os.close();
			}
		}
	}
	public static final void copy(File filesource, File filetarget)
		throws Exception {
		FileInputStream fis = new FileInputStream(filesource);
		FileOutputStream fos;
		// The source is opened first, so if the target cannot be opened the source is closed here
		// before rethrowing, because copy never takes ownership of it.
		try {
			fos = new FileOutputStream(filetarget);
		} catch (Exception e) {
			fis.close();
			throw e;
		}
		copy(fis, fos);
	}
	
	public static final void copy(String filenamesource, String filenametarget)
		throws Exception {
		copy(new File(filenamesource), new File(filenametarget));
	}
	
	public static final void copyFromResource(String resourcename, String filenametarget)
		throws Exception {
		// A name without a leading '/' is resolved relative to this class's package; a missing
		// resource gives null.
		InputStream is = FileIO.class.getResourceAsStream(resourcename);
		FileOutputStream fos = new FileOutputStream(filenametarget);
		
		copy(is, fos);
	}
	public static final void setFileTime(String fullfilename, Date date) 
		throws Exception {
		// Checked first because setLastModified only reports failure as false, which becomes the
		// second exception.
		if( !isExist(fullfilename) )
			throw new Exception("file not found: " + fullfilename);
		File file = new File(fullfilename);
		if( !file.setLastModified(date.getTime()) )
			throw new Exception("Can't set file time. filename: "
					+ fullfilename + ", time to set: " 
					+ Format.getDateTime(date));
		
	}
	public static final Date getFileTime(String fullfilename) 
		throws Exception {
		// The check is needed because lastModified returns 0 for a missing file, which would
		// otherwise become a valid-looking epoch Date.
		if( !isExist(fullfilename) )
			throw new Exception("file not found: " + fullfilename);
		File file = new File(fullfilename);
		Date date = new Date(file.lastModified());
		return date;
			
		
	}
	public static final String getShortFileName(String fullfilename) {
		// With no separator, lastIndexOf gives -1 and pos becomes 0, so the whole string is
		// returned; with '/' as separator, "/a/b.txt" gives pos 3 and "b.txt".
		int pos = fullfilename.lastIndexOf(File.separatorChar) + 1;
		return fullfilename.substring(pos, fullfilename.length());
	}
	public static final String getFileNameWOExtension(String shortfilename) {
		// Only the last dot counts, so "a.tar.gz" gives "a.tar".
		int pos = shortfilename.lastIndexOf('.');
		return pos < 0 ? shortfilename : shortfilename.substring(0, pos);
	}
	public static final String getExtension(String filename) {
		int pos = filename.lastIndexOf('.');
		// The returned extension keeps its dot: "b.txt" gives ".txt", and a name with no dot gives
		// "".
		return pos < 0 ? "" : filename.substring(pos, filename.length());
	}
	public static final String getShortFileNameWOExtension(String fullfilename) {
		return getFileNameWOExtension(getShortFileName(fullfilename));
	}
	public static final String getPathName(String fullfilename) {
		int pos = fullfilename.lastIndexOf(File.separatorChar) + 1;
		// The trailing separator is kept, so "/a/b.txt" gives "/a/", and a bare name gives "",
		// which lets callers concatenate path and name directly.
		return fullfilename.substring(0, pos);
	}
	public static final String getFullFileNameWOExtension(String fullfilename) {
		return getPathName(fullfilename) + getShortFileNameWOExtension(fullfilename); 
	}
	public static final boolean delete(String fullfilename) {
		try {
			File file = new File(fullfilename);
			// File.delete reports failure, such as a missing file or a non-empty directory, as
			// false rather than throwing.
			return file.delete();
		} catch (Exception e) {
			return false;
		}
	}
	public static final boolean rename(String filenamesource, String filenametarget) {
		try {
			File filesource = new File(filenamesource);
			File filetarget = new File(filenametarget);
			return filesource.renameTo(filetarget);
			
		} catch (Exception e) {
			return false;
		}
	}
	public static final long getLength(String fullfilename) 
		throws Exception {
		File file = new File(fullfilename);
		// Checked because File.length returns 0 for a missing file.
		if(!file.exists())
			throw new Exception("file not found: " + fullfilename);
		return file.length();
	}
	public static final boolean isExist(String fullfilename) {
		File file = new File(fullfilename);
		return file.exists();
	}
	public static final String getDate(Date date) {
		return df.format(date);
	}
	public static final boolean mkDir(String dirname) {
		File file = new File(dirname);
		// mkdirs also creates missing parents and returns false if the directory already exists.
		return file.mkdirs();
	}
	public static final String insertBeforeExt(String fullfilename, String ins) {
		
		String path = getPathName(fullfilename);
		String ext = getExtension(fullfilename);
		String filenwo = getShortFileNameWOExtension(fullfilename);
		// For "/a/b.txt" and "_1": "/a/" + "b" + "_1" + ".txt" gives "/a/b_1.txt".
		return path + filenwo + ins + ext;
	}
	public static final String[] getFilesNamesByTime(String fulldirname, boolean isTimeIncrease) {
		try {
			File dir = new File(fulldirname);
			// A null filter lists every entry, subdirectories included; a non-directory yields
			// null, and the resulting exception ends in the catch below.
			File[] files = dir.listFiles((FileFilter)null);
			ArraySort arraysort = new ArraySort();
			for (int i = 0; i < files.length; i++) {
				// Entries go to ArraySort keyed by modification time with the name as value; the
				// list it returns for isTimeIncrease is copied into a String array.
				arraysort.add(new Long(files[i].lastModified()), files[i].getName());
			}
			ArrayList<?> fnames = arraysort.get(isTimeIncrease);
			String[] res = new String[fnames.size()];
			for (int i = 0; i < res.length; i++) {
				res[i] = (String)fnames.get(i);
			}
			return res;
			
		} catch (Exception e) {
			return null;
		}
	}
	public static final String[] getFilesLines(String fullfilename) 
		throws Exception {
		FileInputStream fis = new FileInputStream(fullfilename);
		// No charset is given, so the platform default decodes the file.
		InputStreamReader isr = new InputStreamReader(fis);
		BufferedReader br = new BufferedReader(isr);
		ArrayList<String> al = new ArrayList<String>();
		
		try {
			String s;
			while ((s = br.readLine()) != null) {
				al.add(s);
			}
		} finally {
			// Closing the BufferedReader also closes the wrapped reader and the file stream.
			br.close();
		}
		String[] ss = new String[al.size()];
		al.toArray(ss);
		
		return ss;
	}
	private static final void writeString(OutputStream os, String s) 
		throws Exception {
		// Encodes with the platform default charset.
		os.write(s.getBytes());
	}
	private static final void writeLine(OutputStream os, String line) 
		throws Exception {
		// The CR LF goes before the text, so appended lines join the last existing line correctly
		// and the file never ends with a newline.
		os.write(new byte[]{13, 10});
		writeString(os, line);
	}
	public static final void appendLine(String fullfilename, String line) 
		throws Exception {
		if(!isExist(fullfilename))
			throw new Exception("File don't found: " + fullfilename);
		
		// Append mode; the existence check above keeps this from creating a new file.
		FileOutputStream fos = new FileOutputStream(fullfilename, true);
		try {
			writeLine(fos, line);
		} finally {
			fos.close();
		}
		
	}
	public static final void toFile(String fullfilename, String[] ss) 
		throws Exception {
		FileOutputStream fos = new FileOutputStream(fullfilename);
		// The first line has no leading separator and each later one is prefixed by CR LF,
		// mirroring what getFilesLines split. An empty array throws here after the file has
		// already been truncated.
		writeString(fos, ss[0]);
		for (int i = 1; i < ss.length; i++) {
			writeLine(fos, ss[i]);
		}
		fos.close();
	}
	public static final boolean setParameter(String fullfilename, 
			String value, String key) throws Exception {
		// Parameter lines hold "value key ...". Only the first line whose second space-separated
		// token equals key is used. For key "port", value "9090" and line "8080 port", the line
		// becomes "9090 port". The file is first copied to a ".old" backup and then rewritten, and
		// the method returns true. An equal value returns false without writing. If no line
		// matches, "9090 port" is appended after the backup.
		String[] ss = getFilesLines(fullfilename);
		for (int i = 0; i < ss.length; i++) {
			// The line passes through Str.trim before being split on single spaces.
			String[] ll = Str.trim(ss[i], ' ', 1).split(" ");
			if (ll.length >= 2 && ll[1].equals(key)) {
				
				if (ll[0].equals(value)) {
					return false;
				} else {
					ss[i] = value;
					for (int j = 1; j < ll.length; j++) {
						ss[i] += (" " + ll[j]);
					}
					copy(fullfilename, fullfilename + ".old");
					toFile(fullfilename, ss);
					return true;
				}
			}
		}
		copy(fullfilename, fullfilename + ".old");
		FileIO.appendLine(fullfilename, value + " " + key);
		return true;
	}
	
	/**
	 * Reads all lines of the file into one string, without line separators.
	 */
	public static final synchronized String readFile1(String filename)
	throws UnsupportedEncodingException
	{
		File file = new File(filename);
		StringBuffer contents = new StringBuffer();
		BufferedReader reader = null;

		try {
			// FileReader decodes with the platform default charset.
			reader = new BufferedReader(new FileReader(file));
			String text = null;

			// repeat until all lines is read
			while ((text = reader.readLine()) != null) {
				contents.append(text);
			}	
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally  {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			} 

		}

		// The text is encoded with the platform default charset and those bytes are decoded as
		// UTF-8.
		return new String(contents.toString().getBytes(), "UTF8");
	}

	public static byte[] getBytesFromFile(File file) throws IOException {
		// Start and end messages go to Appl.toSwiftLog; the end message is sent from the finally
		// block, so it is sent even on failure.
		Appl.toSwiftLog( "start reading file:" + file.getAbsolutePath() );
		// These change the calling thread itself; its name and priority are restored on return.
		Thread t = Thread.currentThread();
		String oldName = t.getName();
		int oldPriority = t.getPriority();
		t.setName("FileIO.getBytesFromFile");
		t.setPriority(Thread.MAX_PRIORITY);
	    InputStream is = new FileInputStream(file);

	    byte[] bytes = null;

	    try {
	    	long length = file.length();

	    	// The array is sized from the file length at this moment.
	    	bytes = new byte[(int)length];

	    	int offset = 0;
	    	int numRead = 0;
	    	// read may return fewer bytes than asked, so the loop continues until the array is
	    	// full or the stream ends.
	    	while (offset < bytes.length
	        	   && (numRead=is.read(bytes, offset, bytes.length-offset)) >= 0) {
	    		offset += numRead;
	    	}
	    	// The stream ended before the length read earlier was filled.
	    	if (offset < bytes.length) {
	    		throw new IOException("Could not completely read file "+file.getName());
	    	}
	    } catch (IOException ioe) {
	    	throw ioe;
	    } catch (Throwable e) {
	    } finally {
		    // The finally block restores the thread's name and priority and closes the stream on
		    // every path.
		    t.setName(oldName);
		    t.setPriority(oldPriority);
		    is.close();
		    Appl.toSwiftLog( "end reading file:" + file.getAbsolutePath() );
	    }

	    return bytes;
	}

	
	/**
	 * 16 KiB, 16384 bytes, the buffer size of every copy call.
	 */
	private static final int BUF_LEN = 1024 * 16;
}
