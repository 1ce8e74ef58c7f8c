/*
 * Holds organisation settings as a Properties table, plus a separate map of per-currency account
 * remains keyed by currency code and side. The constructor seeds every PROP_* key with its
 * DEFAULT_* value, so any key missing from a settings file keeps its default after load(). load()
 * and save() handle two files in order: first the properties text at pathToSettings, then the
 * serialized map at FNAME_CURRS_ACCS_REMAINS, a relative name resolved against the working
 * directory. Both methods return false instead of throwing, even when the first file has already
 * been read or written.
 */
package com.selmetor.swift;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Properties;

public class SettSw extends Properties {
    
    public static final String STR_YES="yes";
    public static final String STR_NO="no";
    
    public static final String PROP_ORG_NAME="org_name";
    
    public static final String PROP_ORG_ACCOUNT_NUM_BR="org_account_num_br";
    
    public static final String PROP_ORG_ACCOUNT_NUM_CL="org_account_num_cl";
    
    public static final String PROP_ORG_CHIEF="org_chief";
    
    public static final String PROP_ORG_MAINBK="org_mainbk";
    
    public static final String PROP_ORG_RNN="org_rnn";
    
    public static final String PROP_ORG_IRS="org_irs";
    
    public static final String PROP_ORG_SECO="org_seco";
    
    public static final String PROP_ORG_BANK_NAME="org_bank_name";
    
    public static final String PROP_ORG_BANK_BIK="org_bank_bik";
    
    public static final String PROP_ACCOUNT_VALUE_BR="account_value_br";
    
    public static final String PROP_ACCOUNT_VALUE_CL="account_value_cl";
    
    public static final String PROP_REFERENCE_SWIFT_OUT="reference_swift_out";
    
    public static final String PROP_REFERENCE_SWIFT_IN="reference_swift_in";
    
    public static final String PROP_PAYDOC_NUM="paydoc_num";
    
    public static final String DEFAULT_ORG_NAME="наименование организации";
    
    public static final String DEFAULT_ORG_ACCOUNT_NUM_BR="000000000";
    
    public static final String DEFAULT_ORG_ACCOUNT_NUM_CL="000000000";
    
    public static final String DEFAULT_ORG_CHIEF="руководитель организации";
    
    public static final String DEFAULT_ORG_MAINBK="главный бухгалтер организации";
    
    public static final String DEFAULT_ORG_RNN="000000000000";
    
    public static final String DEFAULT_ORG_IRS=STR_YES;
    
    public static final String DEFAULT_ORG_SECO="7";
    
    public static final String DEFAULT_ORG_BANK_NAME="наименование банка организации";
    
    public static final String DEFAULT_ORG_BANK_BIK="0000000000";
    
    public static final String DEFAULT_ACCOUNT_VALUE_BR="0";
    
    public static final String DEFAULT_ACCOUNT_VALUE_CL="0";
    
    public static final String DEFAULT_REFERENCE_SWIFT_OUT="1";
    
    public static final String DEFAULT_REFERENCE_SWIFT_IN="0";
    
    public static final String DEFAULT_PAYDOC_NUM="1";
    
    /**
     * Path of the properties text file; if it is null, load() and save() hit an exception and
     * return false.
     */
    protected String pathToSettings=null;
    
    /**
     * Written by store() as the header comment of the properties file.
     */
    protected String description=null;

    public static final String FNAME_CURRS_ACCS_REMAINS="currs_accs_remains.d";
    
    /**
     * Keys come from getCurKey(). The map is persisted by Java serialization, not in the
     * properties file.
     */
    protected HashMap<String,String> currs_accs_remains;
    
    /** Creates a new instance of SettSw with default values */
    public SettSw(String description, String pathToSettings) {
        this.pathToSettings=pathToSettings;
        this.description=description;
        this.currs_accs_remains=new HashMap<String,String>();
        this.set(PROP_ORG_NAME,DEFAULT_ORG_NAME);
        this.set(PROP_ORG_ACCOUNT_NUM_BR,DEFAULT_ORG_ACCOUNT_NUM_BR);
        this.set(PROP_ORG_ACCOUNT_NUM_CL,DEFAULT_ORG_ACCOUNT_NUM_CL);
        this.set(PROP_ORG_CHIEF,DEFAULT_ORG_CHIEF);
        this.set(PROP_ORG_MAINBK,DEFAULT_ORG_MAINBK);
        this.set(PROP_ORG_RNN,DEFAULT_ORG_RNN);
        this.set(PROP_ORG_IRS,DEFAULT_ORG_IRS);
        this.set(PROP_ORG_SECO,DEFAULT_ORG_SECO);
        this.set(PROP_ORG_BANK_NAME,DEFAULT_ORG_BANK_NAME);
        this.set(PROP_ORG_BANK_BIK,DEFAULT_ORG_BANK_BIK);
        this.set(PROP_ACCOUNT_VALUE_BR,DEFAULT_ACCOUNT_VALUE_BR);
        this.set(PROP_ACCOUNT_VALUE_CL,DEFAULT_ACCOUNT_VALUE_CL);
        this.set(PROP_REFERENCE_SWIFT_OUT,DEFAULT_REFERENCE_SWIFT_OUT);
        this.set(PROP_REFERENCE_SWIFT_IN,DEFAULT_REFERENCE_SWIFT_IN);
        this.set(PROP_PAYDOC_NUM,DEFAULT_PAYDOC_NUM);
    }
    
    public boolean load() {
        try{
            FileInputStream ifsettings=new FileInputStream(pathToSettings);
            try{
                // Properties.load adds or replaces entries, so constructor defaults survive for
                // keys the file lacks.
                super.load(ifsettings);
            }
            finally{
                ifsettings.close();
            }
            // If this file is missing, the constructor throws into the outer catch. load() then
            // returns false although the properties were already loaded, and the previous map is
            // kept.
            ObjectInputStream objs_currs_accs_remains=new ObjectInputStream(new FileInputStream(FNAME_CURRS_ACCS_REMAINS));
            try{
                this.currs_accs_remains=(HashMap<String,String>)objs_currs_accs_remains.readObject();
            }
            catch(Exception e){
                this.currs_accs_remains=new HashMap<String,String>();
            }
            finally{
                objs_currs_accs_remains.close();
            }
        }
        catch(Exception e){
            return false;
        }
        return true;
    }
    
    public boolean save() {
        try{
            FileOutputStream ofsettings=new FileOutputStream(pathToSettings);
            try{
                // The description becomes the header comment, and store also writes a timestamp
                // comment line.
                super.store(ofsettings,description);
            }
            finally{
                ofsettings.close();
            }
            // This file is written after the properties file, so a failure here returns false even
            // though the settings were already saved.
            ObjectOutputStream objs_currs_accs_remains=new ObjectOutputStream(new FileOutputStream(FNAME_CURRS_ACCS_REMAINS));
            try{
                objs_currs_accs_remains.writeObject(this.currs_accs_remains);
            }
            finally{
                objs_currs_accs_remains.close();
            }
        }
        catch(Exception e){
            return false;
        }
        return true;
    }
    
    public void set(String key, String value){
        super.setProperty(key, value);
    }
    
    /**
     * Overloads Hashtable.get(Object). A String argument selects this version, which returns null
     * for an unknown key.
     */
    public String get(String key){
        return super.getProperty(key);
    }
    
    /**
     * Appends "_" and then "_BR" or "_CL", which gives a double underscore: ("USD", true) yields
     * "USD__BR". Both the setter and the getter build their keys here, so changing this format
     * leaves previously saved entries unreachable.
     */
    private String getCurKey(String cur_code, boolean isBr){
        return cur_code+"_"+(isBr?"_BR":"_CL");
    }
    
    public void setCurAccRemain(String cur_code, boolean isBr, String value){
        this.currs_accs_remains.put(this.getCurKey(cur_code,isBr), value);
    }
    
    public String getCurAccRemain(String cur_code, boolean isBr){
        String value=this.currs_accs_remains.get(this.getCurKey(cur_code,isBr));
        // An absent entry reads as "0", and so does a null value stored through setCurAccRemain.
        return (value==null)?"0":value;
    }
    
    

}
