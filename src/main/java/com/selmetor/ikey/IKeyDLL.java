/*
 * Wraps a native token library, which the constructor loads, whose calls return int status codes.
 * The higher-level methods turn nonzero codes into EIKeyException and wrap each operation in a
 * login and logout. saveData logs in, replaces a file by id and writes it whole. getData logs in,
 * sizes a buffer from the file length and reads into it. setnewpwd changes a password, and
 * getUserPasswordDigest derives the short token password from a plain one.
 */
package com.selmetor.ikey;

import com.selmetor.application.Appl;

import java.security.MessageDigest;

//Нативные методы, объявленные в библиотеке jikeydll
public class IKeyDLL
{
  /**
   * Passed to System.loadLibrary, which maps it to a platform file name such as libjikeydll.so or
   * jikeydll.dll.
   */
  public static final String LIBRARY_NAME = "jikeydll";

  //Коды файлов
  public static final int
      FILE_ID_ATFB=0x777,
      FILE_ID_ETR=0x787,
      FILE_ID_ETR_KISC=0x797;

  public static final boolean USEMASTERPWD = false;

  //Пин код для Юзера при инициализации (4 байта)
  public static final byte[] INIT_USER_PIN = {'x', 'V', '4', '\u0012'};
  //for java token
  public static final String JAVA_TOKEN_INIT_USER_PIN="1234567890";

  //Мастер-пин код для Рэйнбой при инициализации (7 байт)
  public static final byte[] INIT_MASTER_PIN = "rainbow".getBytes();

  public static String inf = "";

  public native int getDllVer();

  public native int createFile(int atr, int FID);

  public native int writeFile(int FID, int OffsetTo, int DataLen, byte[] pData);

  public native int readFile(int FID, int OffsetFrom, int DataLen, byte[] pData);

  public native int deleteFile(int FID);

  public native int loginUser(int DataLen, byte[] pData);
  public native int loginMaster(int DataLen, byte[] pData);

  public native int changeDir(int NewDir);

  public native int logout();

  public native int setNewPass(int OldDataLen, byte[] pOldData, int NewDataLen, byte[] pNewData);
  public native int setNewPassMaster(int OldDataLen, byte[] pOldData, int NewDataLen, byte[] pNewData);

  public native int getLastErr(byte[] buff);

  /**
   * Returns the file length, or a negative code that getfilelen turns into an exception.
   */
  public native int getFileLen(int FID);

  public native int getFileByIndex(int Index);

  public native int unblockPass(int OldDataLen, byte[] pOldData, int NewDataLen, byte[] pNewData);


  public IKeyDLL()
  {
    System.loadLibrary(LIBRARY_NAME);
  }

  /**
   * True only when pwd has INIT_USER_PIN's length and matches it byte for byte at positions 0 to
   * 3; a null pwd throws NullPointerException.
   */
  public boolean isINIT_USER_PIN(byte pwd[])
  {
    if (pwd.length != INIT_USER_PIN.length)
      return false;
    else if (pwd[0] != INIT_USER_PIN[0])
      return false;
    else if (pwd[1] != INIT_USER_PIN[1])
      return false;
    else if (pwd[2] != INIT_USER_PIN[2])
      return false;
    else if (pwd[3] != INIT_USER_PIN[3])
      return false;
    return true;
  }

  /**
   * дайджест SHA-1 для пароля юзера, усеченный до длины INIT_USER_PIN
   * @param pwd
   * @return
   */
  public byte[] getUserPasswordDigest(byte[] pwd)
  {
    try
    {
      // The result always has INIT_USER_PIN.length bytes, which is four.
      byte[] pwddigest = new byte[INIT_USER_PIN.length];
      // The initial PIN is not hashed, and the caller's own array is returned.
      if (isINIT_USER_PIN(pwd))
      {
        return pwd;
      }
      MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
      sha1.update(pwd);
      // SHA-1 yields 20 bytes and only the first four are kept; for example a digest starting 00
      // 5A 00 C3 becomes 20 5A 20 C3.
      byte[] digest = sha1.digest();
      //нулевые байты заменяются пробелом
      for (int i = 0; i < INIT_USER_PIN.length; i++)
      {
        if (digest[i] == 0)
        {
          digest[i] = 0x20;
        }
      }
      System.arraycopy(digest, 0, pwddigest, 0, INIT_USER_PIN.length);
      return pwddigest;
    }
    catch (Exception e)
    {
      Appl.outEx(this,"getUserPasswordDigest", e);
      // Any exception, such as NullPointerException for a null pwd, is logged and turned into a
      // null result.
      return null;
    }
  }

  public void login(byte[] pwd, boolean master) throws EIKeyException
  {
    int result=0;
    // Allows up to five attempts: 0 returns, code 0x15 logs out and tries again, and any other
    // code stops at once; the exception carries the last code.
    for(int i=0;i<5;i++)
    {
      if (master)
        result = loginMaster(pwd.length, pwd);
      else
        result = loginUser(pwd.length, pwd);
      if(result==0)
        return;
      if(result != 0x15)
        break;
      logout();
    }
    throw new EIKeyException("login", result);
  }

  private void createfile(int fs, int secid) throws EIKeyException
  {
    int result = createFile(fs, secid);
    if(result != 0)
      throw new EIKeyException("createfile",result);
      
  }

  public void setnewpwd(byte[] newpwd, byte[] oldpwd, boolean master) throws EIKeyException
  {
    login(oldpwd, master);
    // The master flag selects unblockPass, otherwise setNewPass; both get the old and new
    // passwords with their lengths.
    int result=master? unblockPass(oldpwd.length, oldpwd, newpwd.length, newpwd)
        : setNewPass(oldpwd.length, oldpwd, newpwd.length, newpwd);
    // Logout runs before the result is checked, so the session closes even when the change fails;
    // a failed login throws earlier and skips it.
    logout();
    if(result != 0)
      throw new EIKeyException("setnewpwd", result);
  }

  private void writefile(int secid, byte[] data) throws EIKeyException
  {
    int result = writeFile(secid, 0, data.length, data);
    if(result != 0)
      throw new EIKeyException("writefile", result);
  }

  private int getfilelen(int secid) throws EIKeyException
  {
    int result = IKeyDLL.this.getFileLen(secid);
    if(result < 0)
      throw new EIKeyException("getfilelen", result);
    return result;
  }

  private void readfile(int secid, byte[] data) throws EIKeyException
  {
    int result = readFile(secid,0, data.length, data);
    if(result != 0)
      throw new EIKeyException("readfile",result);
  }
    
  public void saveData(byte[] pwd, boolean master, int secid, byte[] data) throws EIKeyException
  {
    try
    {
      login(pwd,master);
      // The deleteFile result is ignored, so a missing file does not stop the save.
      deleteFile(secid);
      // The file is created with exactly the data's size, then written in full from offset 0.
      createfile(data.length,secid);
      writefile(secid, data);
      logout();
    }
    catch(EIKeyException ikeyexc)
    {
      // Any EIKeyException, including a failed login, still ends with logout before rethrow; other
      // runtime exceptions pass up without logout.
      logout();
      com.selmetor.application.Appl.toMainLog("IKeyDLL.saveData:", ikeyexc);
      throw ikeyexc;
    }
  }

  public byte[] getData(byte[] pwd, boolean master, int secid) throws EIKeyException
  {
    try
    {
      login(pwd, master);
      int filelen = getfilelen(secid);
      // A zero-length file gives an empty array, which is still read and returned.
      byte[] data = new byte[filelen];
      readfile(secid, data);
      logout();
      return data;
    }
    catch(EIKeyException ikeyexc)
    {
      logout();
      com.selmetor.application.Appl.toMainLog("IKeyDLL.saveData:", ikeyexc);
      throw ikeyexc;
    }
  }

}
