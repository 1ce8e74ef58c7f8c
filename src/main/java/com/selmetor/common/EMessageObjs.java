/*
 * Message row used by the message tables. The copy constructor takes id, times, type, name,
 * parties, file name, status, content, signatures and certificates from an EMessage; withfile is
 * not copied and stays false. getObjects lists the column values, and save serializes the whole
 * object.
 */
package com.selmetor.common;

import com.selmetor.application.Appl;
import com.selmetor.util.DateTime;
import com.selmetor.util.FileIO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Date;

public class EMessageObjs extends EMessage implements Objs {
	
	public EMessageObjs() {
		super();
	}
	
	public EMessageObjs(EMessage em) {
		super();

		super.setId(em.getId());
		
		super.setReceiveTime(em.getReceiveTime());
		super.setSendTime(em.getSendTime());
		super.setType(em.getType());
		super.setName(em.getName());
		super.setSender(em.getSender());
		super.setReceiver(em.getReceiver());
		super.setFileName(em.getFileName());
		super.setStatus(em.getStatus());
		super.setFilecontent(em.getFilecontent());
		super.setSignsender(em.getSignsender());
		super.setSignreceiver(em.getSignreceiver());
		super.setSignconfirmer(em.getSignconfirmer());
		super.setX509confirmer(em.getX509confirmer());
		super.setX509sender(em.getX509sender());
		super.setX509receiver(em.getX509receiver());

	}

	@Override
	public Object[] getObjects() {
		// This order sets each column's position: id, send time, type, sender, receiver, receive
		// time, name, file name, status text.
		return new Object[] {
			new Integer(getId()),
			super.getSendTime(),
			super.getType(),
			super.getSender(),
			super.getReceiver(),
			super.getReceiveTime(),
			super.getName(),
			super.getFileName(),
			Appl.getStrStatus(this)
		};
	}

	/**
	 * Сохраняет сообщение в файл в каталоге по дате отправки.
	 */
	protected void save(String subdir)
		throws Exception
	{
		Date sendtime = getSendTime();
		// A null send time falls back to DateTime.DATA_NULL, so that a dated directory can still
		// be built.
		if (sendtime == null) {
			sendtime = DateTime.DATA_NULL;
		}
		String dirname = Appl.DIR_MESS + subdir + FileIO.getDate(sendtime) + File.separatorChar;
		FileIO.mkDir(dirname);
		// The file is named by the id alone, so saving again with the same id and send date
		// overwrites the earlier file.
		String filename = dirname + getId();
		
		ObjectOutputStream objout = new ObjectOutputStream(
				new FileOutputStream(filename));
		try {
			objout.writeObject(this);
		} finally {
			objout.close();
		}
	}

}
