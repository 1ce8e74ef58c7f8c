package com.selmetor.gui.form;

import com.selmetor.common.ObjectTransport;
import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.data.TRecord;

/**
 * Base for forms that edit one TTable row, either a new record or the one selected in the table.
 */
public abstract class FormTRecord extends Form {

	private static final long serialVersionUID = 1L;
	
	public FormTRecord(String titleeng, String titlerus, boolean isModal) { 
		super(titleeng, titlerus, isModal); 
	}
	/** Модальная форма по умолчанию */
	public FormTRecord(String titleeng, String titlerus ) { 
		this(titleeng, titlerus, true); 
		resetHideOnOkClick();
	}
	
	protected TTable table;
	protected boolean isNewRecord;
	protected TRecord trecord;
	protected ObjectTransport otr;
	
	/** 
	 * Устанавливает соединение с TTable.
	 * Установка параметров записи.
	 */
	private final void init(TTable table, boolean isNewRecord) {
		this.table = table;
		this.isNewRecord = isNewRecord;
		// A new record starts with no trecord and no otr.
		if (isNewRecord) {
			trecord = null;
			otr = null;
		} else {
			// An existing record needs a selected row, because its ObjectTransport is read at
			// once.
			trecord = table.getSelectedRecord();
			otr = trecord.getObjectTransport();
		}
	}
	
	/** Новая запись. */
	public void show_new(TTable table) { init(table, true); show_(); }
	
	/** Существующая запись, выбранная в таблице. */
	public void show_exist(TTable table) { init(table, false); show_(); }
	
	/** Заполнение полученного объекта из объектов формы */
	public abstract void toObjectTransport();

	/** Заполнение объектов формы из полученного объекта */
	public abstract void fromTRecord();

}
