/*
 * Reads a parsed P14 statement and turns the block-4 fields for one chosen currency into printable
 * values for two accounts: the branch side, whose fields end in S, and the client side, whose
 * fields end in C. setDataForPrint must be called first. check_init finds the matching currency
 * block and how many operation fields come before it. fill then reads the header and builds both
 * sides through getSubRep1, calc_CD and getOps, and one side is stored in srp. Every public getter
 * reads from that stored side and turns null into an empty string, so the getters depend on
 * setDataForPrint having run.
 */
package com.selmetor.swift;

import com.selmetor.application.Appl;
import com.selmetor.util.Format;
import com.selmetor.util.PairInt;
import com.selmetor.util.Str;

import java.util.HashMap;

public class SwFile_P14 extends SwFile {

    /**
     * One credit or debit line of the statement, held as text ready for printing; num is the
     * 1-based position of the operation among the chosen currency's 61 fields.
     */
    private class Op {
        public String num;
        public String contragent;
        public String iik;
        public String rnn;
        public String bank;
        public String bik_bank;
        public String summa;
        public String nazn_platej;
        public String vremya;
    }

    /**
     * Figures for one account in one currency: opening data from the first 60 field of the pair,
     * the credit and debit operations, and closing data from the second 60 field.
     */
    private class SubRep1 {
        public String date_last;
        public String acc;
        public String ob_year_begin_C;
        public String ob_year_begin_D;
        public String vh_ostatok;
        public Op [] ops_c;
        public Op [] ops_d;
        public String ob_day_C;
        public String ob_day_D;
        public String is_ostatok;
        public String ob_year_end_C;
        public String ob_year_end_D;
    }

    /**
     * Pairs the branch-side (r_br) and client-side (r_cl) figures for one currency.
     */
    private class SubRep2 {
        public SubRep1 r_br;
        public SubRep1 r_cl;
    }

    /**
     * Built reports keyed by currency code; fill replaces the entry on every setDataForPrint call.
     */
    private HashMap<String, SubRep2> data = new HashMap<String,SubRep2>();

    private String curr;
    private String nomer;
    private String date;
    private String name;
    private String rnn;

    /**
     * Size of the per-currency operation-count arrays, so a statement can describe at most this
     * many currencies.
     */
    private static final int MAX_CURRS = 10;
    /**
     * The side chosen by setDataForPrint; all the getters below read from it.
     */
    private SubRep1 srp;
    private int cur_count;
    /**
     * 1-based index of the chosen currency block, used to pick its 50 field and its pair of 60
     * fields.
     */
    private int cur_num;
    /**
     * Number of 61S or 61C fields that belong to the currencies before the chosen one; adding it
     * to a 1-based operation index gives that operation's field number.
     */
    private int cur_offset_br;
    private int cur_offset_cl;
    private int [] br_ops_count = new int[MAX_CURRS];
    private int [] cl_ops_count = new int[MAX_CURRS];

    /**
     * Checks that the first three characters of an amount carry the expected currency code, then
     * returns the rest formatted by Format.f12. For curr KZT, a value starting with USD throws,
     * and a value shorter than three characters throws from substring.
     */
    private String getCurencyValue(String curr, String fieldvalue) throws SwiftException {
        String code = fieldvalue.substring(0,3);
        if (!code.endsWith(curr)) { throw new SwiftException("Wrong currency! " + curr +" : "+code);}
        code = fieldvalue.substring(3);
        return Format.f12(code);
    }

    /**
     * Counts credit operations (key C) and debit operations (key D) among the chosen currency's 61
     * fields for one side, returning credits in i1 and debits in i2; getOps uses these totals to
     * size its arrays. Types A and S pass without being counted, and any other type stops
     * processing with an exception.
     */
    private PairInt calc_CD(String curr, boolean isBrAccount) throws SwiftException {
        int ops_count = isBrAccount ? br_ops_count[cur_num - 1] : cl_ops_count[cur_num - 1];
        String f61code = isBrAccount ? "61S" : "61C";
        int cur_offset = isBrAccount ? cur_offset_br : cur_offset_cl;
        PairInt counts = new PairInt();

        for (int i = 1; i <= ops_count; i++) {
            SwBlock4Field b4f_61 = swblock4.getFieldByNum(f61code, cur_offset+i);
            if (b4f_61.isKeyExist("C")) {
                counts.i1++;
            }
            else if (b4f_61.isKeyExist("D")) {
                counts.i2++;
            }
            else if (b4f_61.isKeyExist("A") || b4f_61.isKeyExist("S")) {
                // A and S operations are accepted but not counted
            }
            else {
                throw new SwiftException("Wrong operation type (!C!D!A!S) " + curr +" : "+isBrAccount);
            }
        }

        return counts;
    }

    /**
     * Collects the operations of one type for one side by scanning all count_acc 61 fields of the
     * currency and reading the 52, 61 and 31 fields that carry the same number. count_ops is the
     * total from calc_CD, so the result array is filled exactly, and any other total throws.
     */
    private Op[] getOps(String curr, int count_ops, int count_acc, boolean isCredit, boolean isBrAccount) throws SwiftException {
        int count_ops_real = 0;
        String f52code = isBrAccount ? "52S" : "52C";
        String f61code = isBrAccount ? "61S" : "61C";
        String f31code = isBrAccount ? "31S" : "31C";
        int cur_offset = isBrAccount ? cur_offset_br : cur_offset_cl;
        String fieldcode_cd = isCredit ? "C" : "D";
        Op [] ops = new Op[count_ops];
        for (int i = 1; i <= count_acc; i++) {
            if (swblock4.getFieldByNum(f61code, i+cur_offset).isKeyExist(fieldcode_cd)) {
                SwBlock4Field b4f52 = swblock4.getFieldByNum(f52code, i+cur_offset);
                SwBlock4Field b4f61 = swblock4.getFieldByNum(f61code, i+cur_offset);
                ops[count_ops_real] = new Op();
                ops[count_ops_real].num = String.valueOf(i);
                // The counterparty name is converted from DOS to Windows encoding before
                // writeWinBytes2; unlike the bank name and the purpose, a failure here is not
                // caught.
                ops[count_ops_real].contragent = Str.writeWinBytes2(Str.fromDOSToWin(b4f52.getValue("CNAME")));
                ops[count_ops_real].iik = b4f52.getValue("IIK");
                ops[count_ops_real].rnn = b4f52.getValue("RNN");
                // The bank name is optional: any failure while reading or converting it leaves an
                // empty string.
                try {
                    ops[count_ops_real].bank = Str.fromDOSToWin(b4f52.getValue("BNAME"));
                }
                catch(Exception e) {
                    ops[count_ops_real].bank = "";
                }
                ops[count_ops_real].bik_bank = b4f52.getValue("BIK");
                // The amount comes from the C or D key of the 61 field itself, so it carries the
                // currency prefix that getCurencyValue checks.
                String s1 = b4f61.getValue(fieldcode_cd);
                ops[count_ops_real].summa = getCurencyValue(curr, s1);
                try {
                    String np=b4f52.getValue("ASSIGN");
                    ops[count_ops_real].nazn_platej = Str.writeWinBytes2(Str.fromDOSToWin(np));
                }
                catch (Exception e) {
                    ops[count_ops_real].nazn_platej = "n/a";
                }
                // The time comes from characters 8 to 13 of the 31 field; if these are 103045,
                // vremya becomes 10:30:45. A missing field or a shorter value gives n/a.
                try {
                    SwBlock4Field b4f31 = swblock4.getFieldByNum(f31code, i+cur_offset);
                    String vr = b4f31.getNValue();
                    vr = vr.substring(8,14);
                    ops[count_ops_real].vremya = vr.substring(0,2)+":"+vr.substring(2,4)+":"+vr.substring(4);
                }
                catch (Exception e) {
                    ops[count_ops_real].vremya = "n/a";
                }
                count_ops_real++;
            }
        }

        if (count_ops_real != count_ops) { throw new SwiftException("count_ops_real != count_ops " + count_ops_real + " : "+count_ops); }
        return ops;
    }

    /**
     * Keeps a date already found, meaning any value other than null or N/A. Otherwise it converts
     * LAST_TR with Format.getDateTimeFromSwift and falls back to N/A on failure. It is called for
     * the opening 60 field and then the closing one, so the closing date is used only when the
     * opening one gave none.
     */
    private String getDateLast(SubRep1 sr1, SwBlock4Field b4f60) {
        String date_last = b4f60.getValue("LAST_TR");
        if ((sr1.date_last != null) && (!sr1.date_last.equals("N/A"))) { return sr1.date_last; }
        try {
            return Format.getDateTimeFromSwift(date_last);
        } catch (Exception e) {
            return "N/A";
        }
    }

    /**
     * Builds one side's figures for the chosen currency. The 60 fields come in pairs, opening then
     * closing, so currency n uses field numbers 2n-1 and 2n; for cur_num 2 these are 3 and 4.
     */
    private SubRep1 getSubRep1(String curr, boolean isBrAccount) throws SwiftException {
        SubRep1 sr1 = new SubRep1();
        PairInt cd = calc_CD(curr, isBrAccount);

        String f50code = isBrAccount ? "50S" : "50C";
        String f60code = isBrAccount ? "60S" : "60C";
        int count_acc = isBrAccount ? br_ops_count[cur_num - 1] : cl_ops_count[cur_num - 1];

        sr1.acc = swblock4.getFieldByNum(f50code, cur_num).getNValue();

        String value;
        SwBlock4Field b4f60 = swblock4.getFieldByNum(f60code, cur_num*2-1);
        value = b4f60.getValue("LAST_TR");
        sr1.date_last = getDateLast( sr1, b4f60);
        value = b4f60.getValue("YEAR_C");
        sr1.ob_year_begin_C = getCurencyValue(curr,value);
        value = b4f60.getValue("YEAR_D");
        sr1.ob_year_begin_D = getCurencyValue(curr,value);
        value = b4f60.getValue("AVAIL");
        sr1.vh_ostatok = getCurencyValue(curr,value);
        sr1.ops_c = getOps(curr, cd.i1, count_acc, true, isBrAccount);
        sr1.ops_d = getOps(curr, cd.i2, count_acc, false, isBrAccount);

        b4f60 = swblock4.getFieldByNum(f60code, cur_num*2);
        value = b4f60.getValue("LAST_TR");
        sr1.date_last = getDateLast( sr1, b4f60);
        value = b4f60.getValue("AVAIL");
        sr1.is_ostatok = getCurencyValue(curr,value);
        value = b4f60.getValue("YEAR_C");
        sr1.ob_year_end_C = getCurencyValue(curr,value);
        value = b4f60.getValue("YEAR_D");
        sr1.ob_year_end_D = getCurencyValue(curr,value);

        // Day turnover is derived rather than read: it is the year-to-date total at close minus
        // the total at open. For example, credit totals of 1000 at open and 1250 at close give a
        // day credit turnover of 250.
        double dc = Format.getDoubleCurr(sr1.ob_year_end_C) - Format.getDoubleCurr(sr1.ob_year_begin_C);
        double dd = Format.getDoubleCurr(sr1.ob_year_end_D) - Format.getDoubleCurr(sr1.ob_year_begin_D);
        sr1.ob_day_C = Format.f12(dc);
        sr1.ob_day_D = Format.f12(dd);

        return sr1;
    }

    /**
     * Validates the message type and locates the chosen currency. It must run before fill, because
     * getSubRep1 relies on the cur_num, offsets and count arrays set here. Field 18 holds the
     * currency count, and 60S and 60C must each occur exactly twice per currency.
     */
    private void check_init() throws SwiftException {
        if (!isP14()) { throw new SwiftException("Wrong MT(!P14): " + getMT()); }
        cur_count = Integer.parseInt(swblock4.getField("18").getNValue());
        cur_num = 1;
        cur_offset_br = 0;
        cur_offset_cl = 0;
        int count60S = swblock4.getFieldsCount("60S");

        if (count60S != cur_count * 2) { throw new SwiftException("count60S != currency_count*2: " + count60S); }
        int count60C = swblock4.getFieldsCount("60C");
        if (count60C != cur_count * 2) { throw new SwiftException("count60C != currency_count*2: " + count60C); }
        // With a single currency, the first 18S and 18C fields give the operation counts and no
        // currency match is checked.
        br_ops_count[cur_num-1] = Integer.parseInt(swblock4.getField("18S").getNValue());
        cl_ops_count[cur_num-1] = Integer.parseInt(swblock4.getField("18C").getNValue());
        if (cur_count > 1) {
            boolean isNeedCurrencyExist = false;
            String cur;
            // Walks the currency blocks, recognising each by the first three characters of AVAIL
            // in its opening 60S field, and adds the operation counts of every skipped block to
            // the offsets. With branch counts 4, 2 and 5 and curr matching the second block,
            // cur_num becomes 2 and cur_offset_br becomes 4, so that currency's operations are 61S
            // fields 5 and 6.
            for (int i = 1; i <= cur_count; i++) {
                br_ops_count[i-1] = Integer.parseInt(swblock4.getFieldByNum("18S",i).getNValue());
                cl_ops_count[i-1] = Integer.parseInt(swblock4.getFieldByNum("18C",i).getNValue());
                SwBlock4Field b4f_60S = swblock4.getFieldByNum("60S", i*2-1);
                cur = b4f_60S.getValue("AVAIL").substring(0,3);
                if (cur.equals(curr)) {
                    isNeedCurrencyExist = true;
                    cur_num = i;
                    break;
                }
                cur_offset_br += br_ops_count[i-1];
                cur_offset_cl += cl_ops_count[i-1];
            }
            if (!isNeedCurrencyExist) { throw new SwiftException("!isNeedCurrencyExist: " + curr); }
        }
    }

    /**
     * Reads the header, taking the reference from field 20 and the date from field 30. It takes
     * the organisation name and RNN from application settings, using the KZT pair for KZT and the
     * other pair for any other currency, then builds both sides.
     */
    private void fill() throws SwiftException {
        nomer = swblock4.getField("20").getNValue();
        date = Format.getDateFromSwift(swblock4.getField("30").getNValue());
        if (curr.equals("KZT")) {
            name = Appl.getSwKZT_Org_Name();
            rnn = Appl.getSwKZT_Org_RNN();
        }
        else {
            name = Appl.getSwCUR_Org_Name();
            rnn = Appl.getSwCUR_Org_RNN();
        }
        SubRep2 sr2 = new SubRep2();
        sr2.r_br = getSubRep1(curr, true);
        sr2.r_cl = getSubRep1(curr, false);
        data.put(curr, sr2);
    }

    public SwFile_P14(final String fullfilename) throws Exception {
        super(fullfilename);
    }

    /**
     * Entry point for printing: rebuilds the report for curr and points the getters at the branch
     * or client side. Repeated calls work because check_init resets the offsets and the current
     * index each time.
     */
    public void setDataForPrint(String curr, boolean isBrAccount) throws SwiftException {
        this.curr = curr;
        check_init();
        fill();
        SubRep2 sr2 = data.get(curr);
        if ( sr2 == null ) { throw new SwiftException("Currency don't found: " + curr ); }
        srp = isBrAccount ? sr2.r_br : sr2.r_cl;
    }

    public String getNomer() {
        return nomer == null ? "" : nomer;
    }

    public String getDate1() {
        return date == null ? "" : date;
    }

    public String getDate2() {
        return srp.date_last == null ? "" : srp.date_last;
    }

    public String getAccount() {
        return srp.acc == null ? "" : srp.acc;
    }

    public String getCurr() {
        return curr == null ? "" : curr;
    }

    public String getDescription() {
        return name == null ? "" : name;
    }

    public String getRnn() {
        return rnn == null ? "" : rnn;
    }

    public String getOb_year_begin_C() {
        return srp.ob_year_begin_C == null ? "" : srp.ob_year_begin_C;
    }

    public String getOb_year_begin_D() {
        return srp.ob_year_begin_D == null ? "" : srp.ob_year_begin_D;
    }

    /**
     * Opening balance, taken from AVAIL in the opening 60 field.
     */
    public String getVh_ostatok() {
        return srp.vh_ostatok == null ? "" : srp.vh_ostatok;
    }

    /**
     * Number of credit operations; the getT_..._C getters take a 0-based index below this.
     */
    public int getCreditOpsCount() {
        return srp.ops_c.length;
    }

    public String getT_name_C(int i) {
        return srp.ops_c[i].contragent == null ? "" : srp.ops_c[i].contragent;
    }

    public String getT_iik_C(int i) {
        return srp.ops_c[i].iik == null ? "" : srp.ops_c[i].iik;
    }

    public String getT_rnn_C(int i) {
        return srp.ops_c[i].rnn == null ? "" : srp.ops_c[i].rnn;
    }

    public String getT_bank_C(int i) {
        return srp.ops_c[i].bank == null ? "" : srp.ops_c[i].bank;
    }

    public String getT_bik_bank_C(int i) {
        return srp.ops_c[i].bik_bank == null ? "" : srp.ops_c[i].bik_bank;
    }

    public String getT_summa_C(int i) {
        return srp.ops_c[i].summa == null ? "" : srp.ops_c[i].summa;
    }

    public String getT_nazn_platej_C(int i) {
        return srp.ops_c[i].nazn_platej == null ? "" : srp.ops_c[i].nazn_platej;
    }

    public String getT_vremya_C(int i) {
        return srp.ops_c[i].vremya == null ? "" : srp.ops_c[i].vremya;
    }

    /**
     * Number of debit operations; the getT_..._D getters take a 0-based index below this.
     */
    public int getDebetOpsCount() {
        return srp.ops_d.length;
    }

    public String getT_name_D(int i) {
        return srp.ops_d[i].contragent == null ? "" : srp.ops_d[i].contragent;
    }

    public String getT_iik_D(int i) {
        return srp.ops_d[i].iik == null ? "" : srp.ops_d[i].iik;
    }

    public String getT_rnn_D(int i) {
        return srp.ops_d[i].rnn == null ? "" : srp.ops_d[i].rnn;
    }

    public String getT_bank_D(int i) {
        return srp.ops_d[i].bank == null ? "" : srp.ops_d[i].bank;
    }

    public String getT_bik_bank_D(int i) {
        return srp.ops_d[i].bik_bank == null ? "" : srp.ops_d[i].bik_bank;
    }

    public String getT_summa_D(int i) {
        return srp.ops_d[i].summa == null ? "" : srp.ops_d[i].summa;
    }

    public String getT_nazn_platej_D(int i) {
        return srp.ops_d[i].nazn_platej == null ? "" : srp.ops_d[i].nazn_platej;
    }

    public String getT_vremya_D(int i) {
        return srp.ops_d[i].vremya == null ? "" : srp.ops_d[i].vremya;
    }

    public String getOb_day_C() {
        return srp.ob_day_C == null ? "" : srp.ob_day_C;
    }

    public String getOb_day_D() {
        return srp.ob_day_D == null ? "" : srp.ob_day_D;
    }

    /**
     * Closing balance, taken from AVAIL in the closing 60 field.
     */
    public String getIs_ostatok() {
        return srp.is_ostatok == null ? "" : srp.is_ostatok;
    }

    public String getOb_year_end_C() {
        return srp.ob_year_end_C == null ? "" : srp.ob_year_end_C;
    }

    public String getOb_year_end_D() {
        return srp.ob_year_end_D == null ? "" : srp.ob_year_end_D;
    }

}
