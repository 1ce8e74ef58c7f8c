/*
 * Defines the users table: its alias, two-language title, default bounds and six string columns
 * after the record-number column. The constructor runs the superclass setup, then create adds the
 * columns.
 */
package com.selmetor.gui.table.structure;

import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.field.TFieldString;

public class TStructureUsers extends TStructure
{
	@Override
	public void setDefaultBounds()
	{
		tablesettings.x = TTable.DEFAULT_BOUNDS_USERS.x;
		tablesettings.y = TTable.DEFAULT_BOUNDS_USERS.y;
		tablesettings.width = TTable.DEFAULT_BOUNDS_USERS.width;
		tablesettings.heigth = TTable.DEFAULT_BOUNDS_USERS.height;
	}

	private void create()
	{
		// Positions 1 to 6 match the field numbers, with index 0 taken by the record-number
		// column.
		addField(new TFieldString("Nick", "Ник", false), 1);
		addField(new TFieldString("Member", "Участник", false), 2);
		addField(new TFieldString("Type", "Тип", false), 3);
		addField(new TFieldString("Surname", "Фамилия", false), 4);
		addField(new TFieldString("User name", "Имя", false), 5);
		addField(new TFieldString("Patronymic", "Отчество", false), 6);
	}

	public TStructureUsers()
	{
		super("Users", "Users", "Пользователи");
		create();
	}
}
