/*
 * Holds the column layout of one table: an ordered field list, an alias index over the same
 * fields, a two-language title, bounds settings and the columns the user has hidden. Subclasses
 * call the three-argument constructor, which builds the containers and asks the subclass for
 * default bounds, then register columns through addField. A field's list index is its column
 * number, and the alias map must stay in step with the list. All state except the static-records
 * flag goes through Externalizable.
 */
package com.selmetor.gui.table.structure;

import com.selmetor.gui.lang.LangStore;
import com.selmetor.gui.table.ETableException;
import com.selmetor.gui.table.data.TTableSettings;
import com.selmetor.gui.table.field.TField;
import com.selmetor.gui.table.field.TFieldInteger;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.table.TableColumn;

public abstract class TStructure implements Externalizable
{
	/**
	 * Fields by column number; once any field is added, index 0 holds the record-number column.
	 */
	protected ArrayList<TField> fields_num;
	protected HashMap<String, TField> fields_alias;
	protected LangStore ls_title;
	protected String tablealias;
	protected TTableSettings tablesettings;
	protected ArrayList<TableColumn> hidecolumnslist;

	protected boolean isStaticRecordsStore = false;

	/**
	 * Creates the containers, including the settings object that setDefaultBounds writes into, so
	 * it must run before that call.
	 */
	private void constructor()
	{
		fields_num = new ArrayList<TField>();
		fields_alias = new HashMap<String, TField>();
		tablesettings = new TTableSettings();
		hidecolumnslist = new ArrayList<TableColumn>();
	}

	/**
	 * Leaves every container null; Externalizable needs a public no-argument constructor, and
	 * readExternal fills the state afterwards.
	 */
	public TStructure()
	{

	}

	public TStructure(String tablealias, String titleeng, String titlerus)
	{
		constructor();
		this.tablealias = tablealias;
		ls_title = new LangStore(titleeng, titlerus);
		// Runs inside the superclass constructor, before subclass fields are set, so overrides
		// should touch only tablesettings.
		setDefaultBounds();
	}

	public abstract void setDefaultBounds();

	public final void setTableAlias(String tablealias)
	{
		this.tablealias = tablealias;
	}

	public final String getTableAlias()
	{
		return tablealias;
	}

	public final TTableSettings getTSettings()
	{
		return tablesettings;
	}

	public final void setTSettings(TTableSettings tablesettings)
	{
		this.tablesettings = tablesettings;
	}

	public final void setTitle(LangStore title)
	{
		this.ls_title = title;
	}

	public final LangStore getTitle()
	{
		return ls_title;
	}

	public final void addField(TField field)
	{
		// The first added field is preceded by a record-number column, so user fields start at
		// number 1; e.g. the first call leaves the list as [RecordNumber, field] with field number
		// 1.
		if (fields_num.size() == 0)
		{
			// выставляем дополнительное поле - номер записи
			TFieldInteger field_recordnumber = new TFieldInteger(
					"\u2116", "\u2116", true, true);
			field_recordnumber.setAlias("RecordNumber");
			field_recordnumber.setNumber(fields_num.size());
			field.setPos(fields_num.size());
			fields_num.add(field_recordnumber);
			fields_alias.put(field_recordnumber.getAlias(), field_recordnumber);
		}
		field.setNumber(fields_num.size());
		field.setPos(fields_num.size());
		fields_num.add(field);
		// A repeated alias raises ETableException.
		if (getField(field.getAlias()) != null)
			throw new ETableException(
					"TTableStructure.addField: field with alias: "
							+ field.getAlias() + " already added.");
		fields_alias.put(field.getAlias(), field);
	}

	public final void addField(TField field, int fieldpos)
	{
		// The given position replaces the position addField set from the list index; the number
		// stays the list index.
		addField(field);
		field.setPos(fieldpos);
	}

	public final TField getField(int fieldnum)
	{
		return fields_num.get(fieldnum);
	}

	public final TField getField(String fieldalias)
	{
		return fields_alias.get(fieldalias);
	}

	public final int getFieldCount()
	{
		return fields_num.size();
	}

	public final TField getHideField(int num)
	{
		return (TField) getHideColumn(num).getIdentifier();
	}

	public final void addHideColumn(TableColumn tablecolumn)
	{
		// Adding is skipped when a hidden column with the same field alias is already listed; each
		// column identifier must be a TField.
		for (int i = 0; i < hidecolumnslist.size(); i++)
		{
			if (getHideField(i).getAlias()
					.equals(((TField) tablecolumn.getIdentifier()).getAlias()))
				return;
		}
		hidecolumnslist.add(tablecolumn);
	}

	public final void delHideColumn(TableColumn tablecolumn)
	{
		hidecolumnslist.remove(tablecolumn);
	}

	public final TableColumn getHideColumn(int num)
	{
		return hidecolumnslist.get(num);
	}

	public final int getHideColumnCount()
	{
		return hidecolumnslist.size();
	}

	public final String[] getHideColumnsName()
	{
		String[] hidecolumnsname = new String[hidecolumnslist.size()];
		for (int i = 0; i < hidecolumnsname.length; i++)
		{
			hidecolumnsname[i] = ((TField) getHideColumn(i).getIdentifier())
					.getCaption();
		}
		return hidecolumnsname;
	}

	public boolean isCellEditable(int row, int column)
	{
		// The column index is the field list index, so column 0 asks the record-number field.
		return getField(column).isCellEditable(row);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException
	{
		// readExternal reads these six objects in the same order, so both methods must change
		// together.
		out.writeObject(fields_num);
		out.writeObject(fields_alias);
		out.writeObject(ls_title);
		out.writeObject(tablealias);
		out.writeObject(tablesettings);
		out.writeObject(hidecolumnslist);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException
	{
		fields_num = (ArrayList<TField>) in.readObject();
		fields_alias = (HashMap<String, TField>) in.readObject();
		ls_title = (LangStore) in.readObject();
		tablealias = (String) in.readObject();
		tablesettings = (TTableSettings) in.readObject();
		hidecolumnslist = (ArrayList<TableColumn>) in.readObject();
	}
}
