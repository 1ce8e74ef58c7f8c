/*
 * Edits the organization's details for currency operations, which Appl holds through its SwCUR_Org
 * getters and setters. The constructor builds the layout once via designing. form_BeforeShow_act
 * copies the stored values into the ten fields, isCorrectInput trims and checks what was typed,
 * and lb_DO_act writes every field back to Appl. Values typed between showing and saving live only
 * in the widgets until lb_DO_act runs.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelEdit;

/**
 * Форма Свойств нашей организации для операций в валюте
 */
public class FormOrganization_CUR extends Form
{
	private static final long serialVersionUID = 1L;

// Текст - строка для редактирования
	XYLLabelEdit		leName				= new XYLLabelEdit("Name:","Наименование:",5,25,160,400);
	
	/**
	 * Own and client accounts are both checked in isCorrectInput as 20-character IBANs.
	 */
	XYLLabelEdit		leAccountOwn		= new XYLLabelEdit("Account own:","Счет собственный:",5,50,160,200);
	XYLLabelEdit		leAccountClient	= new XYLLabelEdit("Account client:","Счет клиентский:",5,75,160,200);
	XYLLabelEdit		leChief			= new XYLLabelEdit("Chief:","Руководитель:",5,100,160,250);
	XYLLabelEdit		leMainBk			= new XYLLabelEdit("MainBk:","Главбух:",5,125,160,250);
	/**
	 * RNN must be exactly 12 characters after trimming.
	 */
	XYLLabelEdit		leRNN				= new XYLLabelEdit("RNN:","РНН:",5,150,160,200);
	
	/**
	 * Kept as a boolean taken from whether the check box is selected, not as text.
	 */
	XYLLabelCheckBox	lcIRS				= new XYLLabelCheckBox("Rezident:","Резидент:",5,175,160,200);
	
	/**
	 * Must hold exactly one character and is not trimmed first, so a single space passes and "A "
	 * fails.
	 */
	XYLLabelEdit		leSECO			= new XYLLabelEdit("SECO:","Сектор экономики:",5,200,160,200);

	XYLLabelEdit		leBankName		= new XYLLabelEdit("Bank name:","Наименование банка:",5,250,160,400);
	
	
	/**
	 * Accepted at 8 or 11 characters after trimming, with no character check in this form.
	 */
	XYLLabelEdit		leBankBIK			= new XYLLabelEdit("BIK:","БИК:",5,275,160,200);

	
	public FormOrganization_CUR()
	{
		super("Rekvizits own \u043erganization (CUR)","Реквизиты собственной организации для операций в ВАЛЮТЕ");
		// The layout is built once here, while values are loaded each time form_BeforeShow_act
		// runs.
		designing();
	}

	@Override
	public void lb_DO_act()
	{
		// Saves the fields as they stand, with no checks of its own; trimming and limits live only
		// in isCorrectInput.
		Appl.setSwCUR_Org_Name(leName.getEditText()); // Наименование
		Appl.setSwCUR_Org_Account_Num_Br(leAccountOwn.getEditText()); // Расчетный счет
		Appl.setSwCUR_Org_Account_Num_Cl(leAccountClient.getEditText()); // Клиентский счет
		Appl.setSwCUR_Org_Chief(leChief.getEditText()); // Руководитель
		Appl.setSwCUR_Org_Mainbk(leMainBk.getEditText()); // Главбух
		Appl.setSwCUR_Org_RNN(leRNN.getEditText()); // РНН
		Appl.setSwCUR_Org_IRS(lcIRS.getCheckBox().isSelected());	// Резидент
		Appl.setSwCUR_Org_SECO(leSECO.getEditText()); // Код сектора экономики
	
		Appl.setSwCUR_Org_Bank_Name(leBankName.getEditText()); // Наименование нашего банка
		Appl.setSwCUR_Org_Bank_BIK(leBankBIK.getEditText()); // БИК - наш банк для операций в валюте.
	}

	@Override
	protected void setupButtons()
	{
		lbDo.setISize(85,30);
		lbCancel.setISize(85,30);
	}

	@Override
	protected void setupLabels()
	{
	}

	@Override
	protected void designing()
	{
		setupButtons();
		setupLabels();
		// The size is set first, and then all ten widgets go onto the same inherited panel_up.
		setSize(600,400);
		leName.putOn(panel_up);
		leAccountOwn.putOn(panel_up);
		leAccountClient.putOn(panel_up);
		leChief.putOn(panel_up);
		leMainBk.putOn(panel_up);
		leRNN.putOn(panel_up);
		lcIRS.putOn(panel_up);
		leSECO.putOn(panel_up);
		leBankName.putOn(panel_up);
		leBankBIK.putOn(panel_up);
	}

	@Override
	protected void form_BeforeShow_act()
	{
		// Reloads from Appl each time, so unsaved edits from an earlier showing are replaced.
		leName.setEditText(Appl.getSwCUR_Org_Name());
		leAccountOwn.setEditText(Appl.getSwCUR_Org_Account_Num_Br());
		leAccountClient.setEditText(Appl.getSwCUR_Org_Account_Num_Cl());
		leChief.setEditText(Appl.getSwCUR_Org_Chief());
		leMainBk.setEditText(Appl.getSwCUR_Org_Mainbk());
		leRNN.setEditText(Appl.getSwCUR_Org_RNN());
		lcIRS.getCheckBox().setSelected(Appl.getSwCUR_Org_IRS());
		leSECO.setEditText(Appl.getSwCUR_Org_SECO());
		leBankName.setEditText(Appl.getSwCUR_Org_Bank_Name());
		leBankBIK.setEditText(Appl.getSwCUR_Org_Bank_BIK());
	}

	@Override
	protected void form_BeforeHide_act()
	{
	}

	@Override
	protected boolean isCorrectInput()
	{
		// Trimmed text is written back into the fields, so the length checks below and any later
		// read see it; name, chief, accountant, SECO and bank name stay untrimmed.
		leAccountOwn.setEditText(leAccountOwn.getEditText().trim()); // убрать пробелы.
		leAccountClient.setEditText(leAccountClient.getEditText().trim()); // убрать пробелы.
		leBankBIK.setEditText(leBankBIK.getEditText().trim()); // убрать пробелы
		leRNN.setEditText(leRNN.getEditText().trim()); // убрать пробелы
		
		// Checks run in a fixed order and stop at the first failure, showing one English/Russian
		// error box and returning false. The pattern matches when any letter from а-я or А-Я
		// appears anywhere, so "Alpha Ltd" passes and a name with one Cyrillic letter fails.
		if( leName.getJTextField().getText().matches(".*[а-яА-Я].*") ) // проверка на приемлемые значения.
		{
			Appl.showErrorBox("Name must contain only Latin Chars!","Название должно содержать только латинские символы!");
			return false;
		}

		if( leBankName.getJTextField().getText().matches(".*[а-яА-Я].*") ) // проверка на приемлемые значения.
		{
			Appl.showErrorBox("Bank Name must contain only Latin Chars!","Название Банка должно содержать только латинские символы!");
			return false;
		}
		
		if( leChief.getJTextField().getText().matches(".*[а-яА-Я].*") ) // проверка на приемлемые значения.
		{
			Appl.showErrorBox("Chief Name must contain only Latin Chars!","Имя Руководителя должно содержать только латинские символы!");
			return false;
		}

		if( leMainBk.getJTextField().getText().matches(".*[а-яА-Я].*") ) // проверка на приемлемые значения.
		{
			Appl.showErrorBox("MainBK Name must contain only Latin Chars!","Имя Главного Бухгалтера должно содержать только латинские символы!");
			return false;
		}

		// RNN is compared by length only: 12 characters pass, while 11 or 13 fail.
		if(leRNN.getEditText().length()!=12)
		{
			Appl.showErrorBox("Length of RNN must be 12!","Длина РНН должна быть равной 12!");
			return false;
		}

		if(leSECO.getEditText().length()!=1)
		{
			Appl.showErrorBox("Length of SECO must be 1!","Длина кода сектора экономики должна быть равной 1!");
			return false;
		}
		
		// Either 8 or 11 characters passes; for example, a 10-character BIK fails.
		if(leBankBIK.getEditText().length()!=8 && leBankBIK.getEditText().length()!=11)
		{
			Appl.showErrorBox("Length of BIK must be 8 or 11!","Длина BIK должна быть равной 8 или 11!");
			return false;
		}
		
		// Account checks come last, so returning true here means every earlier check passed. Both
		// accounts must be 20 long, then both must pass Appl.matchesIBAN, then both must pass
		// Appl.controlIBANisCorrect, and one error covers whichever account failed.
		if(leAccountOwn.getEditText().length()==20 && leAccountClient.getEditText().length()==20)
		{
			// проверка на разрешенные символы IBAN и контрольный разряд
			if (Appl.matchesIBAN(leAccountOwn.getEditText()) && Appl.matchesIBAN(leAccountClient.getEditText()))
			{
				if(Appl.controlIBANisCorrect(leAccountOwn.getEditText())
						&& Appl.controlIBANisCorrect(leAccountClient.getEditText())) 
				{
					return true;
				}
				else
				{
					Appl.showErrorBox("IBAN is not correct! control range is not valid!","IBAN не корректен. контрольный разряд не верен!");
					return false;
				}
			}
			else
			{
				Appl.showErrorBox("IBAN must contain only digits and chars","IBAN должен содеражть только числа и буквы!");
				return false; // найдены запрещенные символы.
			}
		} 
		else
		{
			Appl.showErrorBox("Length of account must be 20!","Длина счета должна быть равной 20!");
			return false; //на счетах должно быть по 20 символов.
		}
	}

	
	public void show_me()
	{	
		// Public entry point that shows the form through the inherited show_.
		super.show_();
	}
}
