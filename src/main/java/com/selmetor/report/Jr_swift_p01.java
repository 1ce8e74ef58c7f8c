/*
 * Prints a payment order form from a SWIFT P01 message file. fill(String, EMessage) stores the
 * file name and message, then fill() parses the file with SwFile_P01 and adds each field to rdata
 * under its RF_ key. The inherited print passes those records to the NAME_P01 template. A few
 * values get label text around them, and send and receive times come from the EMessage. fill must
 * precede print because rdata is created there.
 */
package com.selmetor.report;

import com.selmetor.application.Appl;
import com.selmetor.common.EMessage;
import com.selmetor.swift.SwFile_P01;
import com.selmetor.util.ArrayHashs;

/**
 * Печать бланка п/п из сообщения SWIFT P01.
 */
public class Jr_swift_p01 extends Jr_swift
{
  /**
   * May be null, in which case the send and receive date fields are omitted.
   */
  public EMessage em; // данные под сообщение

  //Имена полей данных для JR.
  public static final String
      RF_ben_bank_bik="ben_bank_bik",
      RF_ben_bank_name="ben_bank_name",
      RF_ben_iik="ben_iik",
      RF_ben_kbe="ben_kbe",
      RF_ben_name="ben_name",
      RF_ben_rnn="ben_rnn",
      RF_bposr_bik="bposr_bik",
      RF_bposr_iik="bposr_iik",
      RF_bposr_name="bposr_name",
      RF_bposr_rnn="bposr_rnn",
      RF_chief_name="chief_name",
      RF_date_platejki="date_platejki",
      RF_date_poltovara="date_poltovara",
      RF_date_valut="date_valut",
      RF_knp="knp",
      RF_mainbk_name="mainbk_name",
      RF_np[]={"np1","np2","np3","np4","np5","np6","np7"},
      RF_number="number",
      RF_sender_bank_bik="sender_bank_bik",
      RF_sender_bank_name="sender_bank_name",
      RF_sender_iik="sender_iik",
      RF_sender_kod="sender_kod",
      RF_sender_name="sender_name",
      RF_sender_rnn="sender_rnn",
      RF_summa_cifroy="summa_cifroy",
      RF_summa_propisu="summa_propisu",
      RF_date_send="date_send",
      RF_date_receive="date_receive";
  
  /**
   * Builds the template path from Appl.DIR_JRS and NAME_P01; a missing file makes the superclass
   * throw ReportException.
   */
  public Jr_swift_p01()throws ReportException
  {
    super(Appl.DIR_JRS+NAME_P01);
  }

  public void fill(String swiftfilename, EMessage em) throws Exception
  {
    this.swiftfilename = swiftfilename;
    this.em = em;
    // Each call parses the file again and replaces rdata completely.
    fill();
  }

  protected void fill() throws Exception
  {
    // Reads the file named by swiftfilename, set just before by fill(String, EMessage).
    SwFile_P01 p01=new SwFile_P01(swiftfilename);
    //Заполнение данных для печати
    rdata = new ArrayHashs();
    rdata.add(RF_ben_bank_bik,p01.getBen_bank_bik());
    rdata.add(RF_ben_bank_name,p01.getBen_bank_name());
    rdata.add(RF_ben_iik,p01.getBen_iik());
    rdata.add(RF_ben_kbe,p01.getBen_kbe());
    rdata.add(RF_ben_name,p01.getBen_name());
    rdata.add(RF_ben_rnn,p01.getBen_rnn());
    rdata.add(RF_bposr_bik,p01.getBposr_bik());
    rdata.add(RF_bposr_iik,p01.getBposr_iik());
    rdata.add(RF_bposr_name,p01.getBposr_name());
    rdata.add(RF_bposr_rnn,p01.getBposr_rnn());
    // The name is wrapped in label text: a chief name X yields "Руководитель (X):"; the chief
    // accountant field at 511 follows the same pattern.
    rdata.add(RF_chief_name,"Руководитель ("+p01.getChief_name()+"):");
    rdata.add(RF_date_platejki,p01.getDate_platejki());
    rdata.add(RF_date_poltovara,p01.getDate_poltovara());
    rdata.add(RF_date_valut,p01.getDate_valut());
    rdata.add(RF_knp,p01.getKnp());
    rdata.add(RF_mainbk_name,"Гл. бухгалтер ("+p01.getMainbk_name()+"):");
    // Seven purpose lines, indexes 0 to 6, go to the seven RF_np keys, so np1 receives getNp(0).
    for(int i=0;i<7;i++)
    {
      rdata.add(RF_np[i],p01.getNp(i));
    }
    // Number 15 becomes "Платежное поручение № 15".
    rdata.add(RF_number,"Платежное поручение № "+p01.getNumber());
    rdata.add(RF_sender_bank_bik,p01.getSender_bank_bik());
    rdata.add(RF_sender_bank_name,p01.getSender_bank_name());
    rdata.add(RF_sender_iik,p01.getSender_iik());
    rdata.add(RF_sender_kod,p01.getSender_kod());
    rdata.add(RF_sender_name,p01.getSender_name());
    rdata.add(RF_sender_rnn,p01.getSender_rnn());
    rdata.add(RF_summa_cifroy,p01.getSumma_cifroy());
    rdata.add(RF_summa_propisu,p01.getSumma_propisu());

    // Writes the amount in words to the console only; it does not affect the report.
    System.out.println("KZT сумма прописью="+p01.getSumma_propisu());

    // With em null no date keys are added; otherwise each is always added, as "Неизвестно" when
    // its time is null.
    if(em!=null)
    {
      if (em.getSendTime() == null)
        rdata.add(RF_date_send, "Неизвестно");
      else
        rdata.add(RF_date_send, em.getSendTime().toLocaleString());

      if (em.getReceiveTime() == null)
        rdata.add(RF_date_receive,"Неизвестно");
      else
        rdata.add(RF_date_receive, em.getReceiveTime().toLocaleString());
    }
  }

}
