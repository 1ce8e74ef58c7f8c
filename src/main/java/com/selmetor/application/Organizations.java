package com.selmetor.application;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * A local directory of organizations (or banks) by name, kept across runs: one file an entry,
 * named by the organization, in a folder of DIR_SETT. That is why the forms refuse names with
 * ':', '/' or '\'.
 */
abstract class Organizations<T extends Serializable> {

	private final File dir;
	private final TreeMap<String, T> rekvizits = new TreeMap<String, T>();

	@SuppressWarnings("unchecked")
	Organizations(String folder) throws Exception {
		dir = new File(Appl.DIR_SETT + folder);
		dir.mkdirs();
		File[] files = dir.listFiles();
		for (File f : files) {
			try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
				rekvizits.put(f.getName(), (T) in.readObject());
			}
		}
	}

	/** The name an entry is kept under. */
	abstract String getName(T r);

	public int size() {
		return rekvizits.size();
	}

	/** The i-th name, in alphabetical order. */
	public String getOrgName(int i) {
		List<String> names = new ArrayList<String>(rekvizits.keySet());
		return names.get(i);
	}

	/** The entry of that name, null when there is none. */
	public T getRekvizits(String name) {
		return rekvizits.get(name);
	}

	/** Adds the entry, or replaces the one of the same name. */
	public void addRekvizits(T r) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, getName(r))))) {
			out.writeObject(r);
		}
		rekvizits.put(getName(r), r);
	}

	public void delRekvizits(String name) throws IOException {
		if (!new File(dir, name).delete()) {
			throw new IOException("No organization " + name);
		}
		rekvizits.remove(name);
	}
}
