/*
 * Periodically sends every file in the auto-send out directory to the configured receiver as a
 * Standard message, then copies the file home and deletes it. run first polls the Appl
 * initialization flags. It then loops while auto-send is on and isThrAlive holds: it updates the
 * status bar, sleeps the configured timeout and calls processSend. Any exception from processSend
 * ends the loop and the thread after the error is reported on the status bar and in the logs.
 */
package com.selmetor.thread;

import com.selmetor.application.Appl;
import com.selmetor.client.RemoteFile;
import com.selmetor.common.EMessage;
import com.selmetor.common.MemberWithoutUserException;
import com.selmetor.util.FileIO;
import com.selmetor.util.Format;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Класс отсылает на сервер сообщения типа Standard.
 */

public class ThrAutoSend extends Thr {

  Logger logger = Logger.getLogger(ThrAutoSend.class);

//---------------------------------------------------------------------------------
//     INITIALIZE
//---------------------------------------------------------------------------------

  public void run() {
    setName("ThrAutoSend");

    // Ожидание завершения инициализации при запуске
    if (Appl.me.isAdministrator())
      while (!(Appl.user_complete && Appl.members_complete)) {
        try {
          Thread.sleep(300);
        } catch (InterruptedException ie) {
          Appl.toSwiftLog(ie.getMessage(), ie);
        }
      }
    else
      while (!Appl.members_complete) {
        try {
          Thread.sleep(300);
        } catch (InterruptedException ie) {
          Appl.toSwiftLog(ie.getMessage(), ie);
        }
      }

    logdebug.newLine();
    logdebug.newLine();
    logdebug.write("Run:  " + starttime1, false);
    logdebug.write("Receiver:  " + Appl.getAutoSendReceiver(), false);
    logdebug.write("InDir:     " + Appl.getAutoSendDirIn(), false);
    logdebug.write("OutDir:    " + Appl.getAutoSendDirOut(), false);
    logdebug.write("TimeOut:   " + Appl.getAutoSendTimeOut(), false);
    logdebug.newLine();

    try {
//--------------------------------------------------------
      while (Appl.getAutoSendOn() && isThrAlive()) {
//--------------------------------------------------------
        cnt++;
        String receiver = Appl.getAutoSendReceiver();
        String s_status = "Autosending: ON" + " (" +
            receiver + " : " + cnt + ")";
        String r_status = "Автопересылка: ВКЛЮЧЕНА" + " (" +
            receiver + " : " + cnt + ")";
        Appl.winmain.putStatusBarLabel_2(s_status, r_status);


        // The timeout is a string of seconds, so "30" gives 30000 ms. A non-numeric value throws
        // NumberFormatException, which the generic catch below turns into a stop. The pause comes
        // before sending, so the first batch goes out one timeout after start.
        sleep_thr(Integer.parseInt(Appl.getAutoSendTimeOut()) * 1000);
        processSend();
      }
//--------------------------------------------------------

      // Остановка
      logdebug.write("Stop: " + starttime1, false);
      Appl.winmain.putStatusBarLabel_2("");

    } catch (MemberWithoutUserException mwue) {
      logdebug.write("Stop: ", mwue, false);
      Appl.winmain.putStatusBarLabel_2("Autosending: ERROR",
                                       "Автопересылка: ОШИБКА");
      Appl.showErrorBox("Member without user!");
      logger.error("Member without user!");
      logger.info("Member without user!");
    } catch (Exception e) {
      logdebug.write("Stop: ", e, false);
      Appl.winmain.putStatusBarLabel_2("Autosending: ERROR",
                                       "Автопересылка: ОШИБКА");
      logger.error("Autosending: ERROR " + e.getMessage());
      logger.info("Autosending: ERROR " + e.getMessage());
    }

  }

//---------------------------------------------------------------------------------
//     processSend
//---------------------------------------------------------------------------------
  /**
   * Просматривает директорию для рассылки и шлет сообщения
   * @throws Exception
   */
  private void processSend() throws Exception {

    // Administrators never send, so for them run's loop only updates the counter and sleeps.
    if (Appl.me.isAdministrator()) {
      logdebug.write("--- Me is administrator, return.", false);
      return;
    }

    //-------------------------------------------------------
    // Список файлов в порядке даты-времени модификации
    //-------------------------------------------------------
    String[] filenames = FileIO.getFilesNamesByTime(Appl.getAutoSendDirOut(),
                                                    true);
    // A null listing skips this round, and an empty array simply skips the loop.
    if (filenames == null) return;

    for (int i = 0; i < filenames.length; i++) {
      // The directory string and the listed name are joined with no separator added here.
      String filename = Appl.getAutoSendDirOut() + filenames[i];
      logdebug.write("-----------------------------------------------------------------------------", false);
      logdebug.write("filename:     " + filename, false);
      logdebug.write("receiver:     " + Appl.getAutoSendReceiver(), false);

      EMessage em = new EMessage();
      em.setId(1);
      em.setReceiver(Appl.getAutoSendReceiver());
      // Each message is named from the server's current time, which costs one server call per
      // file.
      em.setName("Auto: " + Format.getDateTime(Appl.ejbclnt.getServerTime()));
      em.setFileName(filename);
      logger.info("EMessage File: " + filename);

      em.setType("Standard");
      logger.info("EMessage Type: Standard");

      logdebug.write("EMessage   has been created.", false);
      logger.info("EMessage   has been created");
      // If sending throws, the file is neither copied nor deleted and stays in the out directory.
      // The exception then leaves this loop and ends run's loop.
      RemoteFile.send(em);
      logdebug.write("RemoteFile has been sent.", false);
      logger.info("RemoteFile has been sent.");

      // Deletion comes after the home copy, so a failed copy also leaves the original in place.
      String filenamehome = Appl.formemessagefile.copyToHome(new File(filename));
      logdebug.write("copied to     " + filenamehome, false);
      FileIO.delete(filename);
      logdebug.write("filename      " + filename + " has been deleted.", false);
    }
  }


}
