/*
 * Turns a parsed F01 swift file into ready-to-print strings for a foreign-currency transfer
 * request. The constructor lets SwFile read and check the blocks, then check_init rejects any
 * other message type, then fill reads block 4 fields 70, 50, 52B, 59, 57A, 71A, 32A and the
 * optional 56A into private string fields. fill calls clear first, so fields it sets only
 * conditionally start as empty strings. The getters return these stored values and recompute
 * nothing.
 */
package com.selmetor.swift;

import com.selmetor.application.Appl;
import com.selmetor.util.Cur;
import com.selmetor.util.Format;
import com.selmetor.util.Str;

public class SwFile_F01 extends SwFile {
  /**
   * Element 0 is the code compared with the text of field 71A; element 1 is a printable label.
   */
  public static final String[] F71A_OUR = {"OUR","Оплачивает заказчик"};
  public static final String[] F71A_BEN = {"BEN","Оплачивает бенефициар"};
  public static final String[] F71A_SHA = {"SHA","Оплачивает и заказчик, и бенефициар"};
  public static final String[] CURS = {CUR_USD, CUR_EUR, CUR_GBP, CUR_JPY, CUR_RUB, CUR_CAD };

  private String benef_bank_name;
  private String benef_name;
  private String benef_rnn;
  private String benef_sc;
  private String chief;
  private String currency;
  private String date_platejki;
  private String date_valut;
  private String deb_acc_iik;
  private String kbe_1;
  private String kbe_2;
  private String knp1;
  private String knp2;
  private String knp3;
  private String kod_1;
  private String kod_2;
  private String kred_acc_iik;
  private String main_bk;
  private String naznachenie_plateja;
  private String number;
  private String p_b_c;
  private String p_s_c;
  private String posr_bank_name;
  private String posr_sc;
  private String r_b_c;
  private String r_s_c;
  private String rcv_bank_name;
  private String rcv_bik;
  private String sender_name;
  private String sender_rnn;
  private String summa;
  private String summa_propisu;


  /**
   * getMT upper-cases the type, so a lower-case "f01" also passes this check.
   */
  private void check_init() throws SwiftException {
    if( !isF01() ) throw new SwiftException("Wrong MT(!F01): "+getMT());
  }
  
  
  /**
   * p_s_c and p_b_c are assigned nowhere else in this class, so they always keep the empty string
   * set here.
   */
  private void clear() {
    naznachenie_plateja = "";
    p_b_c = "";
    p_s_c = "";
    posr_bank_name = "";
    posr_sc = "";
    r_b_c = "";
    r_s_c = "";
  }
  
  
  private void fill() throws SwiftException {
    clear();

    // getField throws SwiftException if any of these six codes is missing, so fill stops before
    // any later value is set.
    SwBlock4Field f70 = swblock4.getField( "70" ),
                  f50 = swblock4.getField( "50" ),
                  f52B = swblock4.getField( "52B" ),
                  f59 = swblock4.getField( "59" ),
                  f57A = swblock4.getField( "57A" ),
                  f71A = swblock4.getField( "71A" );
    number  = "Заявление на перевод денег в иностранной валюте № "+ f70.getValue( SwBlock4.V_NUM );
    //p_s_c - Принимает заказчик
    //p_b_c - Принимает бенефициар
    //date_platejki Дата составления платежки.
    date_platejki = Format.getNowDate();
    //:70:/DATE/ - дата валютирования
    date_valut = Format.getDateFromSwiftToPrint( f70.getValue( SwBlock4.V_DATE ) );
    //:32A: дата(6 символов), валюта(3 символа), сумма
    String f32A = swblock4.getField( "32A" ).getNValue();
    // The currency is characters 8 to 10 of the 32A text and the amount is everything from index
    // 11 on. A text shorter than 11 characters makes substring throw. The formatted amount has its
    // dots replaced by commas.
    summa = Format.f12( f32A.substring( 11 ) ).replace( '.', ',' );
    currency = f32A.substring( 8, 11 );
    
    //:50: отправитель
    //deb_acc_iik К/с отправителя
    try{
        // If reading the D subfield throws, the C subfield of the same 50 field is used instead.
        deb_acc_iik = f50.getValue( SwBlock4.V_D );
    }catch(Exception swe){
        deb_acc_iik = f50.getValue( SwBlock4.V_С );
    }
    //sender_name - Наименование отпраителя
    //sender_rnn  - РНН отправителя
    sender_name = Str.fromDOSToWin(f50.getValue( SwBlock4.V_NAME ));
    sender_rnn  = f50.getValue( SwBlock4.V_RNN );
    //kod_1, kod_2 - код отправителя (IRS, SECO)
    kod_1 = f50.getValue( SwBlock4.V_IRS );
    kod_2 = f50.getValue( SwBlock4.V_SECO );


    //:52B: Наименование банка получателя
    //rcv_bik - Бик банка получателя
    try{
        // A failure reading the bank name leaves it empty and does not stop fill.
        rcv_bank_name = Str.fromDOSToWin( f52B.getValue( SwBlock4.V_NAME ) );
    }catch(Exception e) { rcv_bank_name = ""; }
    rcv_bik = f52B.getValue( SwBlock4.V_BIK );

    // Both values share one try block, so if CHIEF fails, MAINBK is cleared as well, even when it
    // is present.
    try{
        chief  = Str.fromDOSToWin(f50.getValue( SwBlock4.V_CHIEF ));
        main_bk = Str.fromDOSToWin(f50.getValue( SwBlock4.V_MAINBK ));
    }catch(Exception ee){
       chief = "";
       main_bk = "";
    }
  
    //:59: бенефициар
    //benef_name - Наименование бенефициара
    //kred_acc_iik - К/с бенефициара    
    benef_name = Str.fromDOSToWin(f59.getValue( SwBlock4.V_NAME ));
    kred_acc_iik = f59.getValue( SwBlock4.V_IIK );
    //benef_rnn  - РНН бенефициара
    benef_rnn  = f59.getValue( SwBlock4.V_RNN );
    //kbe_1, kbe_2 - Кбе бенефициара (IRS, SECO)
    kbe_1 = f59.getValue( SwBlock4.V_IRS );
    kbe_2 = f59.getValue( SwBlock4.V_SECO );
    
    //:57A: банк бенефициара
    //benef_sc - БИК банка бенефициара 
    //benef_bank_name - Наименование банка бенефициара
    benef_sc = f57A.getValue( SwBlock4.V_BIK );
    try{
        benef_bank_name = Str.fromDOSToWin( f57A.getValue( SwBlock4.V_NAME ) );
    }catch(Exception swe) { benef_bank_name = ""; }
    
    
    //:56A: посреднический банк (необязательное поле)
    //posr_bank_name - Наименование посреднического банка
    //posr_sc - БИК посреднического банка
    if (swblock4.isFieldExists( "56A" )){
      // 56A is read only after isFieldExists confirms it, so when it is absent the empty values
      // from clear remain.
      SwBlock4Field f56A = swblock4.getField( "56A" );
      posr_bank_name = Str.fromDOSToWin( f56A.getValue( SwBlock4.V_NAME ) );
      posr_sc = f56A.getValue( SwBlock4.V_BIK );
    }
    //summa_propisu - Сумма прописью
    Cur cur = new Cur( Appl.DIR_XMLS+"curr.gif", currency );
    // The amount passes its comma form, as produced above, to toStr.
    summa_propisu = cur.toStr( summa );

    //:70:/KNP/ - три цифры КНП
    String knp = f70.getValue( SwBlock4.V_KNP );
    // The KNP value must have at least three characters. For "710", knp1 is "7", knp2 is "1" and
    // knp3 is "0".
    knp1 = knp.substring( 0, 1 );
    knp2 = knp.substring( 1, 2 );
    knp3 = knp.substring( 2, 3 );
    
    //:70: Назначение платежа  
    naznachenie_plateja = Str.fromDOSToWin( f70.getValue( SwBlock4.V_ASSIGN ) );
    // cut off a trailing :71A: field
    int i = naznachenie_plateja.indexOf(":71A:");
    // Everything from the first ":71A:" on is dropped. For example, "GOODS:71A:OUR" becomes
    // "GOODS".
    if (i>=0) naznachenie_plateja = naznachenie_plateja.substring(0,i);
    //:71A: Кто оплачивает, r_s_c - отправитель, r_b_c - бенефициар
    String komis = f71A.getNValue();
    // Only exact matches set a mark. SHA marks both sender and beneficiary, and any other text
    // leaves both empty from clear.
    if(komis.equals( F71A_OUR[0] )) r_s_c  = "V";
    if(komis.equals( F71A_BEN[0] )) r_b_c  = "V";
    if(komis.equals( F71A_SHA[0] )) { r_s_c  = "V"; r_b_c = "V"; }
  }
  
  
  /**
   *  Конструтор, при конструировании происходит проверка целостности свифт_файла
   *@param  fullfilename полное имя файла
   *@exception  Exception  if the file is not a valid F01 swift file
   */
  public SwFile_F01(String fullfilename) throws Exception {
    // The order matters: check_init needs block 2 for getMT, and fill needs the block 4 parsed by
    // super.
    super( fullfilename );
    check_init();
    fill();
  }


  
  //getters
  public String getBenef_bank_name() {
    return benef_bank_name;
  }
  
  public String getBenef_name() {
    return benef_name;
  }
  
  public String getBenef_rnn() {
    return benef_rnn;
  }
  
  public String getBenef_sc() {
    return benef_sc;
  }
  
  public String getChief() {
    return chief;
  }
  
  public String getCurrency() {
    return currency;
  }
  
  /**
   * This is the date when fill ran, taken from Format.getNowDate, not a date from the file.
   */
  public String getDate_platejki() {
    return date_platejki;
  }
  
  public String getDate_valut() {
    return date_valut;
  }
  
  public String getDeb_acc_iik() {
    return deb_acc_iik;
  }
  
  public String getKbe_1() {
    return kbe_1;
  }
  
  public String getKbe_2() {
    return kbe_2;
  }
  
  public String getKnp1() {
    return knp1;
  }
  
  public String getKnp2() {
    return knp2;
  }
  
  public String getKnp3() {
    return knp3;
  }
  
  public String getKod_1() {
    return kod_1;
  }
  
  public String getKod_2() {
    return kod_2;
  }
  
  public String getKred_acc_iik() {
    return kred_acc_iik;
  }
  
  public String getMain_bk() {
    return main_bk;
  }
  
  public String getNaznachenie_plateja() {
    return naznachenie_plateja;
  }
  
  public String getNumber() {
    return number;
  }
  
  public String getP_b_c() {
    return p_b_c;
  }
  
  /**
   * Always the empty string, as set by clear.
   */
  public String getP_s_c() {
    return p_s_c;
  }
  
  public String getPosr_bank_name() {
    return posr_bank_name;
  }
  
  public String getPosr_sc() {
    return posr_sc;
  }
  
  public String getR_b_c() {
    return r_b_c;
  }
  
  public String getR_s_c() {
    return r_s_c;
  }
  
  public String getRcv_bank_name() {
    return rcv_bank_name;
  }
  
  public String getRcv_bik() {
    return rcv_bik;
  }
  
  public String getSender_name() {
    return sender_name;
  }
  
  public String getSender_rnn() {
    return sender_rnn;
  }
  
  /**
   * The amount uses a comma as the decimal separator.
   */
  public String getSumma() {
    return summa;
  }
  
  public String getSumma_propisu() {
    return summa_propisu;
  }
  
}
