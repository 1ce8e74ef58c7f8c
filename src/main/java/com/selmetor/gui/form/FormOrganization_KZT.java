/*
 * Edits the organization's details for operations in tenge, held in Appl through the SwKZT_Org
 * getters and setters. form_BeforeShow_act fills the fields from Appl, isCorrectInput trims and
 * validates them, and lb_DO_act writes them all back. An extra button opens Appl.formbank to
 * choose a bank with the tag ORGANIZATION. The public setBankName and setBankBik let outside code
 * fill the bank fields without touching Appl.
 */
package com.selmetor.gui.form;

import com.selmetor.application.Appl;
import com.selmetor.gui.lang.XYLButton;
import com.selmetor.gui.lang.XYLLabelCheckBox;
import com.selmetor.gui.lang.XYLLabelEdit;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class FormOrganization_KZT extends Form
{
	private static final long serialVersionUID = 1L;

// Текст - строка для редактирования
	XYLLabelEdit		leName				= new XYLLabelEdit("Name:","Наименование:",5,25,160,400);
	
	XYLLabelEdit		leAccountOwn		= new XYLLabelEdit("Account own:","Счет собственный:",5,50,160,200);
	XYLLabelEdit		leAccountClient	= new XYLLabelEdit("Account client:","Счет клиентский:",5,75,160,200);
	XYLLabelEdit		leChief			= new XYLLabelEdit("Chief:","Руководитель:",5,100,160,250);
	XYLLabelEdit		leMainBk			= new XYLLabelEdit("MainBk:","Главбух:",5,125,160,250);
	XYLLabelEdit		leRNN				= new XYLLabelEdit("RNN:","РНН:",5,150,160,200);
	
	XYLLabelCheckBox	lcIRS				= new XYLLabelCheckBox("Rezident:","Резидент:",5,175,160,200);
	
	XYLLabelEdit		leSECO			= new XYLLabelEdit("SECO:","Сектор экономики:",5,200,160,200);

	XYLLabelEdit		leBankName		= new XYLLabelEdit("Bank name:","Наименование банка:",5,250,160,400);
	XYLLabelEdit		leBankBIK			= new XYLLabelEdit("BIK:","БИК:",5,275,160,200);
	/**
	 * Has empty captions; setupButtons gives it an icon and a tooltip instead.
	 */
	XYLButton			lbChooseBank	= new XYLButton("","",400,275,100,20);

	public FormOrganization_KZT()
	{
		super("Rekvizits own \u043erganization (KZT)","Реквизиты собственной организации для операций в KZT");
		System.setProperty("file.encoding", "UTF-8");
		designing();
	}

	
	
	@Override
	public void lb_DO_act()
	{

		// Copies all ten values to Appl without checking them, since validation sits only in
		// isCorrectInput.
		Appl.setSwKZT_Org_Name(leName.getEditText()); // Наименование
		Appl.setSwKZT_Org_Account_Num_Br(leAccountOwn.getEditText()); // Расчетный счет
		Appl.setSwKZT_Org_Account_Num_Cl(leAccountClient.getEditText()); // Клиентский счет
		Appl.setSwKZT_Org_Chief(leChief.getEditText()); // Руководитель
		Appl.setSwKZT_Org_Mainbk(leMainBk.getEditText()); // Главбух
		Appl.setSwKZT_Org_RNN(leRNN.getEditText()); // РНН
		Appl.setSwKZT_Org_IRS(lcIRS.getCheckBox().isSelected());	// Резидент
		Appl.setSwKZT_Org_SECO(leSECO.getEditText()); // Код сектора экономики
		Appl.setSwKZT_Org_Bank_Name(leBankName.getEditText()); // Наименование нашего банка
		Appl.setSwKZT_Org_Bank_BIK(leBankBIK.getEditText()); // БИК - наш банк для операций в тенге.
	}

	@Override
	protected void setupButtons()
	{
		lbDo.setISize(85,30);
		lbCancel.setISize(85,30);
		// The icon is loaded by file name through Appl.getImageIcon.
		lbChooseBank.setIcon(Appl.getImageIcon("multi.gif"));
		lbChooseBank.addActionListener( new AbstractAction()
			{	private static final long	serialVersionUID	= 1L;
				@Override
				public void actionPerformed(ActionEvent e)
				{
					// This handler only opens the bank form with the tag ORGANIZATION and changes
					// no field of this form itself.
					Appl.formbank.show_for_choose("ORGANIZATION");
				}
			} );

		lbChooseBank.setButtonToolTip("Choose Bank","Выбрать Банк");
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
		// Added last, after the ten data widgets, to the same panel_up.
		lbChooseBank.putOn(panel_up);
	}

	@Override
	protected void form_BeforeShow_act()
	{
		// If this runs after setBankName or setBankBik, the values stored in Appl replace what
		// those setters wrote.
		leName.setEditText(Appl.getSwKZT_Org_Name());
		leAccountOwn.setEditText(Appl.getSwKZT_Org_Account_Num_Br());
		leAccountClient.setEditText(Appl.getSwKZT_Org_Account_Num_Cl());
		leChief.setEditText(Appl.getSwKZT_Org_Chief());
		leMainBk.setEditText(Appl.getSwKZT_Org_Mainbk());
		leRNN.setEditText(Appl.getSwKZT_Org_RNN());
		lcIRS.getCheckBox().setSelected(Appl.getSwKZT_Org_IRS());
		leSECO.setEditText(Appl.getSwKZT_Org_SECO());
		leBankName.setEditText(Appl.getSwKZT_Org_Bank_Name());
		leBankBIK.setEditText(Appl.getSwKZT_Org_Bank_BIK());
	}

	@Override
	protected void form_BeforeHide_act()
	{
	}

	@Override
	protected boolean isCorrectInput()
	{
		// Trimmed values are written back into the fields, so the length checks below and any
		// later read see them.
		leAccountOwn.setEditText(leAccountOwn.getEditText().trim()); // убрать пробелы.
		leAccountClient.setEditText(leAccountClient.getEditText().trim()); // убрать пробелы.
		leBankBIK.setEditText(leBankBIK.getEditText().trim()); // убрать пробелы.
		leRNN.setEditText(leRNN.getEditText().trim()); // убрать пробелы.

		// Names are not checked for Cyrillic here, and the account checks come first. Both
		// accounts need length 20, then Appl.matchesIBAN, then Appl.controlIBANisCorrect, and only
		// inside that success branch are RNN, SECO and BIK checked.
		if(leAccountOwn.getEditText().length()==20 && leAccountClient.getEditText().length()==20)
		{
			// проверка на разрешенные символы IBAN и контрольный разряд
			if (Appl.matchesIBAN(leAccountOwn.getEditText()) && Appl.matchesIBAN(leAccountClient.getEditText()))
			{
				if(Appl.controlIBANisCorrect(leAccountOwn.getEditText())
						&& Appl.controlIBANisCorrect(leAccountClient.getEditText())) 
				{
					// Reached only after both accounts pass; RNN must be exactly 12 characters.
					if(leRNN.getEditText().length()!=12)
					{
						Appl.showErrorBox("Length of RNN must be 12!","Длина РНН должна быть равной 12!");
						return false;
					}
					
					// SECO is not trimmed, so one space passes and "A " fails.
					if(leSECO.getEditText().length()!=1)
					{
						Appl.showErrorBox("Length of SECO must be 1!","Длина кода сектора экономики должна быть равной 1!");
						return false;  
					}

					// The tenge BIK must be exactly 8 characters, so 11 fails here.
					if(leBankBIK.getEditText().length()!=8)
					{
						Appl.showErrorBox("Length of BIK must be 8!","Длина BIK должна быть равной 8!");
						return false;
					}
					
					// Content is checked by Appl.matchesBIK only after the length, so a wrong
					// length is reported first.
					if (!Appl.matchesBIK(leBankBIK.getEditText()))
					{
						Appl.showErrorBox("BIK must contain only digits and chars","BIK должен содержать только буквы и числа");
						return false; // найдены запрещенные символы.
					}
					// Reached only when the accounts, RNN, SECO and BIK all pass.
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
		super.show_();
	}

	/**
	 * Writes only the text field; Appl keeps its stored bank name until lb_DO_act saves.
	 */
	public void setBankName(String bankname)
	{
		leBankName.setEditText(bankname);
	}

	public void setBankBik(String bankBik)
	{
		leBankBIK.setEditText(bankBik);
	}
}
