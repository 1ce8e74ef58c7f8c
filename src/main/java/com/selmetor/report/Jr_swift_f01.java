/*
 * Prints a payment form from a SWIFT F01 message file. fill(String, EMessage) stores the file name
 * and message, then fill() parses the file with SwFile_F01 and copies each parsed field into rdata
 * under its RF_ key. The inherited print passes those records to the NAME_F01 template. Send and
 * receive times come from the EMessage, not the file. fill must run before print, since rdata is
 * only created in fill.
 */
package com.selmetor.report;

import com.selmetor.application.Appl;
import com.selmetor.common.EMessage;
import com.selmetor.swift.SwFile_F01;
import com.selmetor.util.ArrayHashs;

/**
 * Печать бланка п/п из сообщения SWIFT F01.
 */
public class Jr_swift_f01 extends Jr_swift
{
  /**
   * May be null, in which case both date fields are left out.
   */
  public EMessage em; // данные под сообщение
 //Имена полей данных для JR.
  public static final String RF_benef_bank_name="benef_bank_name",
  RF_benef_name="benef_name",
  RF_benef_rnn="benef_rnn",
  RF_benef_sc="benef_sc",
  RF_chief="chief",
  RF_currency="currency",
  RF_date_platejki="date_platejki",
  RF_date_valut="date_valut",
  RF_deb_acc_iik="deb_acc_iik",
  RF_kbe_1="kbe_1",
  RF_kbe_2="kbe_2",
  RF_knp1="knp1",
  RF_knp2="knp2",
  RF_knp3="knp3",
  RF_kod_1="kod_1",
  RF_kod_2="kod_2",
  RF_kred_acc_iik="kred_acc_iik",
  RF_main_bk="main_bk",
  RF_naznachenie_plateja="naznachenie_plateja",
  RF_number="number",
  RF_p_b_c="p_b_c",
  RF_p_s_c="p_s_c",
  RF_posr_bank_name="posr_bank_name",
  RF_posr_sc="posr_sc",
  RF_r_b_c="r_b_c",
  RF_r_s_c="r_s_c",
  RF_rcv_bank_name="rcv_bank_name",
  RF_rcv_bik="rcv_bik",
  RF_sender_name="sender_name",
  RF_sender_rnn="sender_rnn",
  RF_summa="summa",
  RF_summa_propisu="summa_propisu",
  RF_date_send="date_send",
  RF_date_receive="date_receive";

  /**
   * The template path joins Appl.DIR_JRS with NAME_F01; the superclass throws ReportException if
   * that file does not exist.
   */
  public Jr_swift_f01()throws ReportException
  {
    super(Appl.DIR_JRS+NAME_F01);
  }
  
  public void fill(String swiftfilename, EMessage em) throws Exception
  {
    this.swiftfilename = swiftfilename;
    this.em = em;
    // Each call parses again and replaces rdata, so no values carry over from an earlier fill.
    fill();
  }
  
  protected void fill() throws Exception
  {
    // Reads the file named by swiftfilename, which fill(String, EMessage) sets first.
    SwFile_F01 f01=new SwFile_F01(swiftfilename);
    //Заполнение данных для печати
    rdata = new ArrayHashs();
    // Parsed values are added as returned, with no labels or formatting added here.
    rdata.add(RF_benef_bank_name,f01.getBenef_bank_name());
    rdata.add(RF_benef_name,f01.getBenef_name());
    rdata.add(RF_benef_rnn,f01.getBenef_rnn());
    rdata.add(RF_benef_sc,f01.getBenef_sc());
    rdata.add(RF_chief,f01.getChief());
    rdata.add(RF_currency,f01.getCurrency());
    rdata.add(RF_date_platejki,f01.getDate_platejki());
    rdata.add(RF_date_valut,f01.getDate_valut());
    rdata.add(RF_deb_acc_iik,f01.getDeb_acc_iik());
    rdata.add(RF_kbe_1,f01.getKbe_1());
    rdata.add(RF_kbe_2,f01.getKbe_2());
    rdata.add(RF_knp1,f01.getKnp1());
    rdata.add(RF_knp2,f01.getKnp2());
    rdata.add(RF_knp3,f01.getKnp3());
    rdata.add(RF_kod_1,f01.getKod_1());
    rdata.add(RF_kod_2,f01.getKod_2());
    rdata.add(RF_kred_acc_iik,f01.getKred_acc_iik());
    rdata.add(RF_main_bk,f01.getMain_bk());
    rdata.add(RF_naznachenie_plateja,f01.getNaznachenie_plateja());
    rdata.add(RF_number,f01.getNumber());
    rdata.add(RF_p_b_c,f01.getP_b_c());
    rdata.add(RF_p_s_c,f01.getP_s_c());
    rdata.add(RF_posr_bank_name,f01.getPosr_bank_name());
    rdata.add(RF_posr_sc,f01.getPosr_sc());
    rdata.add(RF_r_b_c,f01.getR_b_c());
    rdata.add(RF_r_s_c,f01.getR_s_c());
    rdata.add(RF_rcv_bank_name,f01.getRcv_bank_name());
    rdata.add(RF_rcv_bik,f01.getRcv_bik());
    rdata.add(RF_sender_name,f01.getSender_name());
    rdata.add(RF_sender_rnn,f01.getSender_rnn());
    rdata.add(RF_summa,f01.getSumma());
    rdata.add(RF_summa_propisu,f01.getSumma_propisu());

    // With em null, neither date key is added. Otherwise both keys are always added, and a null
    // time gives "Неизвестно".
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
