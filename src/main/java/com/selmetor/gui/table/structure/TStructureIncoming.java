/*
 * Defines the incoming-messages table: its alias, two-language title, default bounds and eight
 * columns after the record-number column. The superclass constructor sets the bounds through
 * setDefaultBounds, then create adds the columns.
 */
package com.selmetor.gui.table.structure;

import com.selmetor.gui.table.TTable;
import com.selmetor.gui.table.field.TFieldDateTime;
import com.selmetor.gui.table.field.TFieldString;

public class TStructureIncoming extends TStructure
{
	@Override
	public void setDefaultBounds()
	{
		// Copies the incoming-table default rectangle into the settings.
		tablesettings.x = TTable.DEFAULT_BOUNDS_INCOMING.x;
		tablesettings.y = TTable.DEFAULT_BOUNDS_INCOMING.y;
		tablesettings.width = TTable.DEFAULT_BOUNDS_INCOMING.width;
		tablesettings.heigth = TTable.DEFAULT_BOUNDS_INCOMING.height;
	}

	private void create()
	{
		// Positions 1 to 8 match the numbers the fields receive, since index 0 is the
		// record-number column.
		addField(new TFieldDateTime("Send time", "Время отправки", false), 1);
		addField(new TFieldString("Type", "Тип", false), 2);
		addField(new TFieldString("Sender", "Отправитель", false), 3);
		addField(new TFieldString("Reciever", "Получатель", false), 4);
		addField(new TFieldDateTime("Recieve time", "Время получения", false),
				5);
		addField(new TFieldString("Description", "Описание", false), 6);
		addField(new TFieldString("File", "Файл", false), 7);
		addField(new TFieldString("Status", "Статус", false), 8);
	}

	public TStructureIncoming()
	{
		super("Incoming", "Incoming", "Входящие");
		create();
	}
}
