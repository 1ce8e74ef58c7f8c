/*
 * Serializable holder with the same nine string fields, accessor names and getIRS_num rule as
 * Rekvizits, but a separate type, so an instance of one cannot be passed where the other is
 * expected.
 */
package com.selmetor.application;

import java.io.Serializable;

public class Rekvizits_CUR implements Serializable {

    private String name;
    private String account;
    private String chief;
    private String mainbk;
    private String rnn;
    /**
     * Kept as text; getIRS_num treats only "Yes" as true.
     */
    private String irs;
    private String seco;
    private String bankname;
    private String bik;

    public void setName(String pname) {
        this.name = pname;
    }

    public String getName() {
        return name;
    }

    public void setAccount(String paccount) {
        this.account = paccount;
    }

    public String getAccount() {
        return account;
    }

    public void setChief(String pchief) {
        this.chief = pchief;
    }

    public String getChief() {
        return chief;
    }

    public void setMainBk(String pmainbk) {
        this.mainbk = pmainbk;
    }

    public String getMainBk() {
        return mainbk;
    }

    public void setRNN(String prnn) {
        this.rnn = prnn;
    }

    public String getRNN() {
        return rnn;
    }

    public void setIRS(String pirs) {
        this.irs = pirs;
    }

    public String getIRS() {
        return irs;
    }

    public String getIRS_num() {
        // Example: irs "Yes" returns "1", irs "YES" returns "2"; a null irs throws
        // NullPointerException, so setIRS must be called first.
        return (irs.equals("Yes")) ? ("1") : ("2");
    }

    public void setSECO(String pseco) {
        this.seco = pseco;
    }

    public String getSECO() {
        return seco;
    }

    public void setBankName(String pbankname) {
        this.bankname = pbankname;
    }

    public String getBankName() {
        return bankname;
    }

    public void setBIK(String pbik) {
        this.bik = pbik;
    }

    public String getBIK() {
        return bik;
    }

}
