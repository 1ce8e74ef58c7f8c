package com.selmetor.common;

import java.math.BigInteger;

/**
 * Registration data for one user: login and password, names, contacts, identity document, bank and
 * residency fields. Nothing is validated. Strings stay null and ints stay 0 until set.
 */
public class UserKISC extends ObjectTransport {
    
    /**
     * Fixed so that serialized instances stay readable after compatible changes such as added
     * fields. Changing the value makes previously serialized data fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Accessor names follow the field spellings as they stand. Bean-style lookups therefore see
     * accaunt, eMail and INN as the property names.
     */
    private String accaunt;
    private String nick;
    private String passwd;
    private String firstName;
    private String middleName;
    private String lastName;
    private String eMail;
    private String city;
    private String state;
    private String organization;
    private String INN;
    private String idNumber;
    /**
     * The birth date is kept in three parts. The year is a BigInteger that is null until set,
     * while day and month are ints that default to 0. Nothing here checks that the parts form a
     * real date.
     */
    private BigInteger yearOfBirth;
    private int dayOfBirth;
    private int monthOfBirth;
    /**
     * The issue fields use the same split. IdIssueDate and IdIssueMonth are ints defaulting to 0,
     * and IdIssueYear is a BigInteger defaulting to null.
     */
    private String IdIssuer;
    private int IdIssueDate;
    private int IdIssueMonth;
    private BigInteger IdIssueYear;
    private String phone;
    private String mobile;
    /**
     * numberType and number are separate from idNumber. Each has its own accessors, and none is
     * derived from another.
     */
    private String numberType;
    private String number;
    private String bik;
    private String address;
    /**
     * An int rather than a boolean, so any value is accepted. The default is 0.
     */
    private int noResident;
    private String country;
    
    /**
     * @param nick The nick to set.
     */
    public void setNick(String nick) {
	this.nick = nick;
    }
    /**
     * @return Returns the nick.
     */
    public String getNick() {
	return nick;
    }
    /**
     * @param firstName The firstName to set.
     */
    public void setFirstName(String firstName) {
	this.firstName = firstName;
    }
    /**
     * @return Returns the firstName.
     */
    public String getFirstName() {
	return firstName;
    }
    /**
     * @param middleName The middleName to set.
     */
    public void setMiddleName(String middleName) {
	this.middleName = middleName;
    }
    /**
     * @return Returns the middleName.
     */
    public String getMiddleName() {
	return middleName;
    }
    /**
     * @param lastName The lastName to set.
     */
    public void setLastName(String lastName) {
	this.lastName = lastName;
    }
    /**
     * @return Returns the lastName.
     */
    public String getLastName() {
	return lastName;
    }
    /**
     * @param eMail The eMail to set.
     */
    public void seteMail(String eMail) {
	this.eMail = eMail;
    }
    /**
     * @return Returns the eMail.
     */
    public String geteMail() {
	return eMail;
    }
    /**
     * @param city The city to set.
     */
    public void setCity(String city) {
	this.city = city;
    }
    /**
     * @return Returns the city.
     */
    public String getCity() {
	return city;
    }
    /**
     * @param state The state to set.
     */
    public void setState(String state) {
	this.state = state;
    }
    /**
     * @return Returns the state.
     */
    public String getState() {
	return state;
    }
    /**
     * @param organization The organization to set.
     */
    public void setOrganization(String organization) {
	this.organization = organization;
    }
    /**
     * @return Returns the organization.
     */
    public String getOrganization() {
	return organization;
    }
    /**
     * @param iNN The iNN to set.
     */
    public void setINN(String iNN) {
	// The field is upper-case INN while the parameter is iNN, so the assignment needs no this.
	INN = iNN;
    }
    /**
     * @return Returns the iNN.
     */
    public String getINN() {
	return INN;
    }
    /**
     * @param yearOfBirth The yearOfBirth to set.
     */
    public void setYearOfBirth(BigInteger yearOfBirth) {
	this.yearOfBirth = yearOfBirth;
    }
    /**
     * @return Returns the yearOfBirth.
     */
    public BigInteger getYearOfBirth() {
	return yearOfBirth;
    }
    /**
     * @param iss The iss to set.
     */
    public void setIdIssuer(String iss) {
	this.IdIssuer = iss;
    }
    /**
     * @return Returns the iss.
     */
    public String getIdIssuer() {
	return IdIssuer;
    }
    /**
     * @param idIssueDate The idIssueDate to set.
     */
    public void setIdIssueDate(int idIssueDate) {
	this.IdIssueDate = idIssueDate;
    }
    /**
     * @return Returns the idIssueDate.
     */
    public int getIdIssueDate() {
	return IdIssueDate;
    }
    /**
     * @param phone The phone to set.
     */
    public void setPhone(String phone) {
	this.phone = phone;
    }
    /**
     * @return Returns the phone.
     */
    public String getPhone() {
	return phone;
    }
    /**
     * @param bik The bik to set.
     */
    public void setBik(String bik) {
	this.bik = bik;
    }
    /**
     * @return Returns the bik.
     */
    public String getBik() {
	return bik;
    }
    /**
     * @param idType The idType to set.
     */
    public void setNumberType(String idType) {
	this.numberType = idType;
    }
    /**
     * @return Returns the idType.
     */
    public String getNumberType() {
	return numberType;
    }
    /**
     * @param address The address to set.
     */
    public void setAddress(String address) {
	this.address = address;
    }
    /**
     * @return Returns the address.
     */
    public String getAddress() {
	return address;
    }
    /**
     * @param day The day to set.
     */
    public void setDayOfBirth(int day) {
	this.dayOfBirth = day;
    }
    /**
     * @return Returns the day.
     */
    public int getDayOfBirth() {
	return dayOfBirth;
    }
    /**
     * @param monthOfBirth The monthOfBirth to set.
     */
    public void setMonthOfBirth(int monthOfBirth) {
	this.monthOfBirth = monthOfBirth;
    }
    /**
     * @return Returns the monthOfBirth.
     */
    public int getMonthOfBirth() {
	return monthOfBirth;
    }
    /**
     * @param idNumber The idNumber to set.
     */
    public void setIdNumber(String idNumber) {
	this.idNumber = idNumber;
    }
    /**
     * @return Returns the idNumber.
     */
    public String getIdNumber() {
	return idNumber;
    }
    /**
     * @param idIssueMonth The idIssueMonth to set.
     */
    public void setIdIssueMonth(int idIssueMonth) {
	this.IdIssueMonth = idIssueMonth;
    }
    /**
     * @return Returns the idIssueMonth.
     */
    public int getIdIssueMonth() {
	return IdIssueMonth;
    }
    /**
     * @param idIssueYear The idIssueYear to set.
     */
    public void setIdIssueYear(BigInteger idIssueYear) {
	this.IdIssueYear = idIssueYear;
    }
    /**
     * @return Returns the idIssueYear.
     */
    public BigInteger getIdIssueYear() {
	return IdIssueYear;
    }
    /**
     * @param number The number to set.
     */
    public void setNumber(String number) {
	this.number = number;
    }
    /**
     * @return Returns the number.
     */
    public String getNumber() {
	return number;
    }
    /**
     * @param mobil The mobil to set.
     */
    public void setMobile(String mobil) {
	this.mobile = mobil;
    }
    /**
     * @return Returns the mobil.
     */
    public String getMobile() {
	return mobile;
    }
    /**
     * @param noResident The noResident to set.
     */
    public void setNoResident(int noResident) {
	this.noResident = noResident;
    }
    /**
     * @return Returns the noResident.
     */
    public int getNoResident() {
	return noResident;
    }
    /**
     * @param account The account to set.
     */
    public void setAccaunt(String account) {
	this.accaunt = account;
    }
    /**
     * @return Returns the account.
     */
    public String getAccaunt() {
	return accaunt;
    }
    /**
     * @param passwd The passwd to set.
     */
    public void setPasswd(String passwd) {
	// Stored and returned exactly as given. This class does not transform it.
	this.passwd = passwd;
    }
    /**
     * @return Returns the passwd.
     */
    public String getPasswd() {
	return passwd;
    }
    public void setCountry(String country) {
	this.country = country;
    }
    public String getCountry() {
	return country;
    }
    
    
}
