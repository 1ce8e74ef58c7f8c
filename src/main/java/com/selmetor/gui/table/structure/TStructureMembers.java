/*
 * Defines the members table: its alias, two-language title, default bounds and eleven string
 * columns after the record-number column. The superclass constructor sets the bounds through
 * setDefaultBounds, then create adds the columns.
 */
package com.selmetor.gui.table.structure;

import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.field.TFieldString;

public class TStructureMembers extends TStructure
{
	@Override
	public void setDefaultBounds()
	{
		// Copies the members-table default rectangle into the settings.
		tablesettings.x = TTable.DEFAULT_BOUNDS_MEMBERS.x;
		tablesettings.y = TTable.DEFAULT_BOUNDS_MEMBERS.y;
		tablesettings.width = TTable.DEFAULT_BOUNDS_MEMBERS.width;
		tablesettings.heigth = TTable.DEFAULT_BOUNDS_MEMBERS.height;
	}

	private void create()
	{
		// Positions 1 to 11 match the numbers the fields receive, since index 0 is the
		// record-number column; each alias must differ or addField throws.
		addField(new TFieldString("Code", "Код", false), 1);
		addField(new TFieldString("Name", "Наименование", false), 2);
		addField(new TFieldString("Address", "Адрес", false), 3);
		addField(new TFieldString("RNN", "РНН", false), 4);
		addField(new TFieldString("IIK", "ИИК", false), 5);
		addField(new TFieldString("Resident", "Резидент", false), 6);
		addField(new TFieldString("Sector ec", "Сектор эк.", false), 7);
		addField(new TFieldString("BIK", "БИК", false), 8);
		addField(new TFieldString("Type", "Тип", false), 9);
		addField(new TFieldString("Chief", "Руководитель", false), 10);
		addField(new TFieldString("Keeper", "Гл. бухгалтер", false), 11);
	}

	public TStructureMembers()
	{
		super("Members", "Members", "Участники");
		create();
	}
}
