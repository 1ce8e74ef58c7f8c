/*
 * Sends outgoing files from the SWIFT out directory, at most one per round of about a second. run
 * waits for Appl initialization and then loops while SWIFT sending is on and isThrAlive holds,
 * calling processSend. processSend picks the first non-directory file and parses it as SWIFT when
 * it can. It sends the file, or, when the receiver is the own member or unknown, records it
 * locally and moves it to the bad-files directory. The swiftfilename field carries the chosen path
 * to moveToBadFiles and to the error reports in run. Socket and SWIFT errors keep the loop going,
 * and other exceptions end the thread.
 */
package com.selmetor.thread;

import com.selmetor.application.Appl;
import com.selmetor.client.RemoteFile;
import com.selmetor.common.EMessage;
import com.selmetor.common.EMessageObjsOut;
import com.selmetor.gui.form.FormP01;
import com.selmetor.swift.SwFile;
import com.selmetor.swift.SwiftException;
import com.selmetor.util.FileIO;

import java.io.File;
import java.net.SocketException;

/**
 * Класс отсылает SWIFT файлы получателю с помощью RemoteFile
 */

public class ThrSwiftSend extends Thr {

  /**
   * Set by processSend before any parsing or sending, so after a failure it names the file
   * involved. It is null until the first file is picked, and the outer error message then shows
   * "null".
   */
  private String swiftfilename;


//---------------------------------------------------------------------------------
//     INITIALIZE
//---------------------------------------------------------------------------------

  public void run() {

    // Ожидание завершения инициализации при запуске
    if (Appl.me.isAdministrator())
      while (!(Appl.user_complete && Appl.members_complete)) {
        try {
          Thread.sleep(300);
        } catch (InterruptedException ie) {
          Appl.toSwiftLog(ie.getMessage(), ie);
        }
      } else
      while (!Appl.members_complete) {
        try {
          Thread.sleep(300);
        } catch (InterruptedException ie) {
          Appl.toSwiftLog(ie.getMessage(), ie);
        }
      }

    logdebug.newLine();
    logdebug.newLine();
    logdebug.write("Run:       " + starttime1 + " ==========================================", false);
    logdebug.write("InDir:     " + Appl.getSwiftSendDirIn(), false);
    Appl.toSwiftLog("InDir:     " + Appl.getSwiftSendDirIn());
    logdebug.write("OutDir:    " + Appl.getSwiftSendDirOut(), false);
    Appl.toSwiftLog("OutDir:    " + Appl.getSwiftSendDirOut());
    logdebug.write("TimeOut:   " + Appl.getSwiftSendTimeOut(), false);
    logdebug.newLine();

    try {
//--------------------------------------------------------
      while (Appl.getSwiftSendOn() && isThrAlive()) {
        try {
          cnt++;
          String s_status = "SWIFT sending: ON" + " (" +
              +cnt + ")";
          String r_status = "SWIFT пересылка: ВКЛЮЧЕНА" + " (" +
              +cnt + ")";
          Appl.winmain.putStatusBarLabel_2(s_status, r_status);

          // Each round pauses one second and processSend handles at most one file, so a backlog of
          // 60 files takes at least a minute.
          sleep_thr(1000);

          // Only messages containing "Invalid transaction id" or "No such entity" are retried,
          // every 100 ms with no limit; every other exception is rethrown.
          boolean onemore = true;
          while (onemore)
            try {
              processSend();
              onemore = false;
            } catch (Exception e) {
              e.printStackTrace();
              // String.valueOf turns a null message into the text "null", so indexOf never fails
              // and such exceptions are rethrown.
              String msg = String.valueOf(e.getMessage());
              int index = msg.indexOf("Invalid transaction id");
              int index1 = msg.indexOf("No such entity");
              if (index < 0 && index1 < 0)
            {
                Appl.toMainLog("processSend(): " + "NOT <Invalid transaction id> NOR <No such entity>, throw.. <=====");
                Appl.toSwiftLog("processSend(): " + "NOT <Invalid transaction id> NOR <No such entity>, throw.. <=====");
                throw e;
              }

              // When both texts occur, the log names "Invalid transaction id".
              String errexc = index>=0?"Invalid transaction id":"No such entity";
              Appl.toMainLog("processSend(): <" + errexc + ">, retry.. <=====");
              Appl.toSwiftLog("processSend(): <" + errexc + ">, retry.. <=====");
              // The next attempt calls processSend afresh, which lists the directory again and may
              // pick a different first file.
              Thread.sleep(100);
            }
          logdebug.write("  .", false);

//----------------------- Server is not available ---------------------------------

        } catch (SocketException e) {
          // The file is not moved. The loop continues and the directory is scanned again after the
          // next one-second pause, with an error box each time the server stays unreachable.
          Appl.toClientLog("Server is not available: " + e.getMessage());
          Appl.showErrorBox("Сервер недоступен: " + e.getMessage());

        } catch (SwiftException se) {
          String errmes = "Ошибка(1) при отправке SWIFT файла!";
          logdebug.write(errmes, se, false);
          Appl.toSwiftLog(errmes, se);
          errmes += Appl.EOL;
          errmes += "Имя файла: " + se.getSwiftfilename() + Appl.EOL;
          errmes += "Код ошибки: " + se.getMessage() + Appl.EOL;
          errmes += "Возможен неверный формат файла";
          Appl.showErrorBox(errmes);
          Appl.toSwiftLog(errmes);
          Appl.toClientLog(errmes);
          // Moving the file aside keeps the next round from picking it again. If the move itself
          // throws, the outer catch ends the thread.
          moveToBadFiles();
        }
      }
//--------------------------------------------------------

      // Остановка
      logdebug.write("Stop: " + starttime1, false);
      Appl.winmain.putStatusBarLabel_2("");

//----------------------- Error/Exception nearly duplicate ------------------------

    } catch (Exception e) {
      // Any other exception lands here after leaving the while loop, including one rethrown by the
      // retry loop. The thread then ends.
      String errmes = "Ошибка(2) при отправке SWIFT файла!";
      errmes += Appl.EOL;
      errmes += "Имя файла: " + swiftfilename;
      Appl.toSwiftLog(errmes);
      Appl.toClientLog(errmes);
      Appl.winmain.putStatusBarLabel_2(errmes);
      logdebug.write(errmes, e, false);
      Appl.toSwiftLog(errmes, e);
      Appl.showErrorBox(errmes);
    }

  }

  /**
   * Moves the current file to the bad files directory. Copy comes before delete, so a failed
   * copy leaves the source file in the out directory.
   */
  private void moveToBadFiles() throws Exception {
    // Built from the short name of swiftfilename, so it always acts on the file processSend picked
    // last.
    String badfile = Appl.DIR_FILES_BAD + FileIO.getShortFileName(swiftfilename);
    FileIO.copy(swiftfilename, badfile);
    Appl.toSwiftLog("ThrSwiftSend: Copying: " + swiftfilename + " ---> " + badfile);
    FileIO.delete(swiftfilename);
    Appl.toSwiftLog("ThrSwiftSend: Deleted: " + swiftfilename);
  }

//---------------------------------------------------------------------------------
//     processSend
//---------------------------------------------------------------------------------
  /**
   * Просматривает директорию для рассылки и шлет сообщения
   * @throws Exception
   */
  private void processSend() throws Exception {

    // While FormP01 reports okInProcces, no file is taken and the loop tries again a second later.
    if (FormP01.okInProcces) {
      logdebug.write("--- com.selmetor.gui.form.FormP01.okInProcces, return.", false);
      return;
    }

    // Administrators never send from this thread.
    if (Appl.me.isAdministrator()) {
      logdebug.write("--- Me is administrator, return.", false);
      return;
    }

    //-------------------------------------------------------
    // Список файлов в порядке даты-времени модификации
    //-------------------------------------------------------
    String[] filenames = FileIO.getFilesNamesByTime(Appl.getSwiftSendDirOut(),
                                                    true);
    // Null or empty listings end the round without changing swiftfilename.
    if (filenames == null)
      return;
    if (filenames.length == 0)
      return;


    // Берется первый файл списка
    int i = 0;
    // Skips leading directories but stops at the last index. With [dirA, fileB], i ends at 1 and
    // fileB is used. With [dirA, dirB], i also ends at 1 and the directory check below returns.
    while (i < filenames.length - 1 &&
           new File(Appl.getSwiftSendDirOut() + filenames[i]).isDirectory())
      i++;
    swiftfilename = Appl.getSwiftSendDirOut() + filenames[i];

    logdebug.write("-----------------------------------------------------------------------------",
                   false);
    logdebug.write("filename:  " + swiftfilename, false);

    // Находится директория
    if (new File(swiftfilename).isDirectory())
      return;

    Appl.toSwiftLog("Try to load outgoing file: " + swiftfilename);

    // Не очень большой файл - в Logs
    if (new File(swiftfilename).length() <= 10000)
      Appl.logswift.writeFile(swiftfilename, false);

    // --------------------- SWIFT -------------------------------------------------

    if (SwFile.isSwift(swiftfilename)) {
      //Possible SwiftException
      SwFile swfile = new SwFile(swiftfilename);

      String receiver = swfile.getReceiver();
      logdebug.write("SWIFT: Receiver: " + receiver, false);
      String mt = swfile.getMT();
      logdebug.write("SWIFT: MT:       " + mt, false);

      EMessage em = new EMessage();
      em.setId(1);
      em.setReceiver(receiver);
      // The whole file is read into the message as bytes, besides the path set further down.
      em.setFilecontent(FileIO.getBytesFromFile(new File(swiftfilename)));

      // The first matching type check decides the name. The P01 name depends on Appl.isMeCD(), and
      // unmatched types are named by their MT value.
      if (swfile.isP01())
        em.setName(Appl.isMeCD() ? "Операция" : "Платежка");
      else
      if (swfile.isF01())
        em.setName("Валютный перевод");
      else
      if (swfile.isP02())
        em.setName("Подтверждение дебета");
      else
      if (swfile.isP03())
        em.setName("Подтверждение кредита");
      else
      if (swfile.isP04()) {
        // Field 76 of block 4 must be a decimal number. Otherwise parseInt throws
        // NumberFormatException, which is neither retried nor a SwiftException, so run's outer
        // catch ends the thread.
        String err = swfile.getB4().getField("76").getNValue();
        em.setName("P04: " + Appl.getCdErrCode(Integer.parseInt(err)));
      } else
      if (swfile.isP10())
        em.setName("Запрос выписки");
      else
      if (swfile.isP11())
        em.setName("Выписка");
      else
      if (swfile.isP14())
        em.setName("Отчет об операциях");
      else
        em.setName(mt);

      em.setFileName(swiftfilename);

      em.setType("SWIFT");
      Appl.toSwiftLog("EMessage type: SWIFT");

      logdebug.write("EMessage   has been created.", false);

      // ---------------- If Receiver is myself ----------------------------------

      if (receiver.equals(Appl.me.getMemberCode())) {

        Appl.showErrorBox("You send message to yourself", "Вы отправляете сообщение сами себе");
        Appl.toSwiftLog("ThrSwiftSend: Receiver Is yorself: " + receiver);

        em.setSender(Appl.me.getMemberCode());
        em.setName("Получатель - сам отправитель: " + receiver);
        em.setSendTime(Appl.serverTime);
        String filenameshort = FileIO.getShortFileName(swiftfilename);
        em.setFileName(filenameshort);

        EMessageObjsOut emObjsOut = new EMessageObjsOut(em);
        Appl.toSwiftLog("EMessage saved in file: " + emObjsOut.getFileName());
        emObjsOut.save();
        Appl.getTableOutgoing().doActionAddUpd(emObjsOut);

        moveToBadFiles();
        return ;
      }

      // ---------------- If Members table does Not have receiver Member ---------

      if (!Appl.getTableMembers().isMemberExist(receiver)) {

        Appl.toSwiftLog("ThrSwiftSend: Receiver Has'n been found: " + receiver);

        em.setSender(Appl.me.getMemberCode());
        em.setName("Участник не найден: " + receiver);
        em.setSendTime(Appl.serverTime);
        String filenameshort = FileIO.getShortFileName(swiftfilename);
        em.setFileName(filenameshort);

        EMessageObjsOut emObjsOut = new EMessageObjsOut(em);
        Appl.toSwiftLog("EMessage saved in file: " + emObjsOut.getFileName());
        emObjsOut.save();
        Appl.getTableOutgoing().doActionAddUpd(emObjsOut);

        moveToBadFiles();
        return ;
      }

      // ---------------- Отправка -----------------------------------------------

      RemoteFile.send(em);
      logdebug.write("RemoteFile has been sent.", false);
    Appl.toSwiftLog("ThrSwiftSend: Has been sent: " + swiftfilename + ", EM=" + em.getId());

      String filenamehome = Appl.formemessagefile.copyToHome(new File(swiftfilename));
      logdebug.write("copied to  " + filenamehome, false);

      Appl.toSwiftLog("copied to  " + filenamehome);
      Appl.toSwiftLog("File has been sent: " + filenamehome);

      FileIO.delete(swiftfilename);
      logdebug.write("filename   " + swiftfilename + " has been deleted.",
                     false);
      Appl.toSwiftLog("filename   " + swiftfilename + " has been deleted.");

    }
    // --------------------- OTHER FILE --------------------------------------------

    else {

      EMessage em = new EMessage();
      em.setId(1);
      // Non-SWIFT files go to a fixed member: SKASE000 when this member is SDEPO000, otherwise
      // SDEPO000. Unlike the SWIFT branch, no file content is attached here, only the full path.
      if (Appl.me.getMemberCode().equals("SDEPO000"))
        em.setReceiver("SKASE000");
      else
        em.setReceiver("SDEPO000");
      em.setName("OTHER FILE");
      em.setFileName(swiftfilename);
      Appl.toSwiftLog("EMessage File: " + swiftfilename);

      em.setType("OTHER FILE");
      Appl.toSwiftLog("EMessage Type: OTHER FILE");

      Appl.toSwiftLog("EMessage has been created");
      logdebug.write("EMessage   has been created.", false);

      RemoteFile.send(em);
      logdebug.write("RemoteFile has been sent.", false);
      Appl.toSwiftLog("RemoteFile has been sent: " + swiftfilename);
      Appl.toSwiftLog("ThrSwiftSend: Has been sent: " + swiftfilename);


      logdebug.write("RemoteFile has been sent.", false);

      String filenamehome = Appl.formemessagefile.copyToHome(new File(
          swiftfilename));
      logdebug.write("copied to  " + filenamehome, false);

      // Deletion follows the home copy, so a failed copy keeps the file in the out directory.
      FileIO.delete(swiftfilename);
      logdebug.write("filename   " + swiftfilename + " has been deleted.",
                     false);
    }

  }

}
