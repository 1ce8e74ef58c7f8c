/*
 * Builds an account statement from a SWIFT P14 file. fill(String, String, boolean) stores the file
 * name, currency and account flag. fill() then parses the file with SwFile_P14, prepares it with
 * those two values and adds values to rdata: header, one group per credit then per debit
 * operation, then totals. print sends the records to the NAME_P14 template like the inherited one,
 * minus its console line.
 */
package com.selmetor.report;

import com.selmetor.application.Appl;
import com.selmetor.swift.SwFile_P14;
import com.selmetor.util.ArrayHashs;
import com.selmetor.util.Format;

import java.awt.event.WindowAdapter;
import java.util.Date;

/**
 * Выписка из лицевого счета.
 */
public class Jr_swift_p14 extends Jr_swift
{

  //Имена полей данных для JR.
  public static final String
      RF_account="account",
      RF_curr="curr",
      RF_date1="date1",RF_date2="date2",RF_date3="date3",
      RF_description="description",
      RF_t_dk="t_dk",
      RF_is_ostatok="is_ostatok",
      RF_ob_day_C="ob_day_C",
      RF_ob_day_D="ob_day_D",
      RF_ob_year_begin_C="ob_year_begin_C",
      RF_ob_year_begin_D="ob_year_begin_D",
      RF_ob_year_end_C="ob_year_end_C",
      RF_ob_year_end_D="ob_year_end_D",
      RF_rnn="rnn",
      RF_t_bank="t_bank",
      RF_t_bik_bank="t_bik_bank",
      RF_t_iik="t_iik",
      RF_t_name="t_name",
      RF_t_nazn_platej="t_nazn_platej",
      RF_t_num="t_num",
      RF_t_vremya="t_vremya",
      RF_t_rnn="t_rnn",
      RF_t_summa="t_summa",
      RF_vh_ostatok="vh_ostatok",
      RF_number="number";


  /**
   * Passed with isBrAccount to setDataForPrint before the parsed file is read.
   */
  private String curr;
  private boolean isBrAccount;

  public Jr_swift_p14()throws ReportException
  {
    super(Appl.DIR_JRS+NAME_P14);
  }

  /**
   *
   * @param count   счетчик кредитовых или дебетовых операций
   * @param head1   заголовок таблицы, если есть операции
   * @param head2   заголовок таблицы, если нет операций
   * @param isDebet признак дебетовых операций
   */
  private void fillOperationsHead(int count,String head1,String head2, boolean isDebet)
  {
    // The name column gets head1 when count is above zero, else head2, each indented by four
    // spaces. The dashed rule fills the iik, bank, bik and sum columns only when count is above
    // zero and isDebet is set; otherwise they are empty. For example count 0 gives head2 and four
    // blank columns.
    String
        l="------------------------------------------------------------------------------------------------",
        s="    ";
    boolean bl=(count>0) && isDebet;

    rdata.add(RF_t_num,"");
    rdata.add(RF_t_name,(count>0)? s+head1:s+head2);
    rdata.add(RF_t_iik,bl? l:"");
    rdata.add(RF_t_bank,bl? l:"");
    rdata.add(RF_t_bik_bank,bl? l:"");
    rdata.add(RF_t_summa,bl? l:"");
  }

  public void fill(String swiftfilename, String curr, boolean isBrAccount) throws Exception
  {
    this.swiftfilename = swiftfilename;
    this.curr = curr;
    this.isBrAccount = isBrAccount;
    fill();
  }

  protected void fill() throws Exception
  {
    SwFile_P14 p14=new SwFile_P14(swiftfilename);
    // Called before any getter, so every value read below reflects this currency and flag.
    p14.setDataForPrint(curr, isBrAccount);

    rdata = new ArrayHashs();

    String nomer=p14.getNomer();
    
    // Number N with dates A and B gives "N,  дата A (B)".
    String d1=nomer+",  дата "+p14.getDate1()+" ("+p14.getDate2()+")";
    rdata.add(RF_date1,d1);

    String d2=p14.getDate2();
    rdata.add(RF_date2,d2);

    // The print time is the current moment, not a date from the file.
    String d3= Format.getDateTime(new Date());
    rdata.add(RF_date3, d3);

    rdata.add(RF_account,p14.getAccount());
    rdata.add(RF_curr,p14.getCurr());
    rdata.add(RF_description,p14.getDescription());
    rdata.add(RF_rnn,p14.getRnn());

    rdata.add(RF_ob_year_begin_C,p14.getOb_year_begin_C());
    rdata.add(RF_ob_year_begin_D,p14.getOb_year_begin_D());
    rdata.add(RF_vh_ostatok,p14.getVh_ostatok());
    //Кредитовый оборот
    int c_count = p14.getCreditOpsCount();
    // Credit rows are numbered from 1 and marked "К".
    for (int i = 0; i < c_count; i++)
    {
      rdata.add(RF_t_num,String.valueOf(i + 1));
      rdata.add(RF_t_name,p14.getT_name_C(i));
      rdata.add(RF_t_iik,p14.getT_iik_C(i));
      rdata.add(RF_t_rnn,p14.getT_rnn_C(i));
      rdata.add(RF_t_bank,p14.getT_bank_C(i));
      rdata.add(RF_t_vremya,p14.getT_vremya_C(i));
      rdata.add(RF_t_bik_bank,p14.getT_bik_bank_C(i));
      rdata.add(RF_t_dk,"К");
      rdata.add(RF_t_summa,p14.getT_summa_C(i));
      rdata.add(RF_t_nazn_platej,p14.getT_nazn_platej_C(i));
      // addNew runs between credit rows, and once more after the block if it has any rows, so the
      // first debit row never follows the last credit row without it.
      if (i < c_count - 1)
        rdata.addNew();
    }
    if(c_count>0)
      rdata.addNew();
    //Дебетовый оборот
    int d_count = p14.getDebetOpsCount();
    // Debit numbering continues after the credits: with 3 credits the first debit is 4. Rows are
    // marked "Д", and only debit rows add RF_number.
    for (int i = 0; i < d_count ; i++)
    {
      rdata.add(RF_number,nomer);
      rdata.add(RF_t_num,String.valueOf(c_count+i+1));
      rdata.add(RF_t_name,p14.getT_name_D(i));
      rdata.add(RF_t_iik,p14.getT_iik_D(i));
      rdata.add(RF_t_rnn,p14.getT_rnn_D(i));
      rdata.add(RF_t_bank,p14.getT_bank_D(i));
      rdata.add(RF_t_vremya,p14.getT_vremya_D(i));
      rdata.add(RF_t_bik_bank,p14.getT_bik_bank_D(i));
      rdata.add(RF_t_dk,"Д");
      rdata.add(RF_t_summa,p14.getT_summa_D(i));
      rdata.add(RF_t_nazn_platej,p14.getT_nazn_platej_D(i));
      if(i<d_count-1)
        rdata.addNew();
    }

    //Итоги всей таблицы - в конце стр.
    rdata.add(RF_ob_day_C,p14.getOb_day_C());
    // No addNew follows the last debit row, so these totals are added right after it, or after the
    // credit block's closing addNew when there are no debits.
    rdata.add(RF_ob_day_D,p14.getOb_day_D());
    rdata.add(RF_is_ostatok,p14.getIs_ostatok());

    rdata.add(RF_ob_year_end_C,p14.getOb_year_end_C());
    rdata.add(RF_ob_year_end_D,p14.getOb_year_end_D());

  }

  public void print(WindowAdapter windowadapter) throws Exception
  {
    // Same as the inherited print without its console line; fill must have run so that rdata
    // exists.
    print_objects(rdata.getObjects(), windowadapter);
  }

}
