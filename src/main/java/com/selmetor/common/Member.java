package com.selmetor.common;

/**
 * One member's details. All fields are strings and stay null until set. membertype must hold one
 * of the TYPE_ values for an is* check to return true.
 */
public class Member extends ObjectTransport {
    
    /**
     * These are matched against membertype with exact, case-sensitive equals, so stored values
     * must equal these literals character for character.
     */
    public static final String TYPE_BROKER = "Брокер";
    public static final String TYPE_REGISTRATOR = "Регистратор";
    public static final String TYPE_DEPOZITARIY = "Депозитарий";
    public static final String TYPE_TRANSFERAGENT = "Трансфер-агент";
    public static final String TYPE_EMITENT = "Эмитент";
    


    private String code;
    private String fullname;
    private String address;
    private String rnn;
    private String iik;
    private String resident;
    private String esector;
    private String bik;
    /**
     * Free text. Any value other than the five TYPE_ strings makes every is* check return false.
     */
    private String membertype;
    private String chief;
    private String bookkeeper;

    /**
     * @return Returns the code.
     */
    public String getCode() {
        return code;
    }
    /**
     * @param code The code to set.
     */
    public void setCode(String code) {
        this.code = code;
    }
    /**
     * @return Returns the fullname.
     */
    public String getFullname() {
        return fullname;
    }
    /**
     * @param fullname The fullname to set.
     */
    public void setFullname(String fullname) {
        this.fullname = fullname;
    }
    /**
     * @return Returns the address.
     */
    public String getAddress() {
        return address;
    }
    /**
     * @param address The address to set.
     */
    public void setAddress(String address) {
        this.address = address;
    }
    /**
     * @return Returns the rnn.
     */
    public String getRnn() {
        return rnn;
    }
    /**
     * @param rnn The rnn to set.
     */
    public void setRnn(String rnn) {
        this.rnn = rnn;
    }
    /**
     * @return Returns the iik.
     */
    public String getIik() {
        return iik;
    }
    /**
     * @param iik The iik to set.
     */
    public void setIik(String iik) {
        this.iik = iik;
    }
    /**
     * @return Returns the resident.
     */
    public String getResident() {
        return resident;
    }
    /**
     * @param resident The resident to set.
     */
    public void setResident(String resident) {
        this.resident = resident;
    }
    /**
     * @return Returns the esector.
     */
    public String getEsector() {
        return esector;
    }
    /**
     * @param esector The esector to set.
     */
    public void setEsector(String esector) {
        this.esector = esector;
    }
    /**
     * @return Returns the bik.
     */
    public String getBik() {
        return bik;
    }
    /**
     * @param bik The bik to set.
     */
    public void setBik(String bik) {
        this.bik = bik;
    }
    /**
     * @return Returns the membertype.
     */
    public String getMembertype() {
        return membertype;
    }
    /**
     * @param membertype The membertype to set.
     */
    public void setMembertype(String membertype) {
        this.membertype = membertype;
    }
    /**
     * @return Returns the chief.
     */
    public String getChief() {
        return chief;
    }
    /**
     * @param chief The chief to set.
     */
    public void setChief(String chief) {
        this.chief = chief;
    }
    /**
     * @return Returns the bookkeeper.
     */
    public String getBookkeeper() {
        return bookkeeper;
    }
    /**
     * @param bookkeeper The bookkeeper to set.
     */
    public void setBookkeeper(String bookkeeper) {
        this.bookkeeper = bookkeeper;
    }
    
    
    /**
     * Calls equals on membertype, so this check and the other four throw NullPointerException
     * while membertype is null.
     */
    public boolean isBroker () {
	return this.membertype.equals(TYPE_BROKER);
    }
    
    public boolean isRegistrator () {
	return this.membertype.equals(TYPE_REGISTRATOR);
    }
    
    public boolean isDepozitariy () {
	return this.membertype.equals(TYPE_DEPOZITARIY);
    }
    
    public boolean isTransferAgent () {
	return this.membertype.equals(TYPE_TRANSFERAGENT);
    }
    
    public boolean isEmitent () {
	return this.membertype.equals(TYPE_EMITENT);
    }
}
