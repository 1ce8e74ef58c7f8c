/*
 * Runs an external command and copies its standard output line by line to the main log, stopping
 * early when the thread is interrupted. It also fetches a text reply over HTTP and keeps its last
 * line, and cuts an address out of an HTML reply.
 */
package com.selmetor.application;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Запуск сетевых команд с выводом результата в лог и определение внешнего IP адреса
 */
class Whois extends Thread {
	
	public String trace = "tracert";
	
	private StringBuffer result = null;
	
	void pingCmd(String command) {
		setResult(new StringBuffer());
		try {
			Process p = Runtime.getRuntime().exec(command);
			readResult(p.getInputStream());
			p.destroy();
		} catch (Exception e) {e.printStackTrace();}
	}

	private void readResult(InputStream in) {
		String line = null;
		BufferedReader br = new BufferedReader(new InputStreamReader(in));
		try {
			try {
				// Interruption is checked before each read, so a cancel takes effect at the next
				// line.
				while (!isInterrupted() && (line = br.readLine())!= null) {
Appl.toMainLog(line);
				}
			}
			catch (IOException e) {
				e.printStackTrace();
			}
		} finally {
			try {
				br.close();
			} catch (IOException e) {}
		}
		if (isInterrupted()) Appl.toMainLog("*** Canceld ***");
	}
	
	/**
	 * Узнать свой внешний ip из Интернет
	 * @return последняя строка ответа сервера или null
	 */
	public String getExternal() {
		String result = null;
		URL checkip;
		try {
			checkip = new URL("http://www.exchange.example/exp/ip");
			BufferedReader in = new BufferedReader(new InputStreamReader(checkip.openStream()));
			try {
				String inputLine;
				// Each line overwrites result, so only the last line is returned; an empty reply
				// gives null.
				while ((inputLine = in.readLine()) != null)
					result = inputLine;
			} finally {
				in.close();
			}
		} catch (MalformedURLException e) {
			Appl.toMainLog("WhoIs:getExternal", e);
		} catch (IOException e) {
			Appl.toMainLog("WhoIs:getExternal", e);
		}
		return result;
	}
	
	/**
	 * Строковая операция.Из HTML текста вытаскиваем IP между некоторых тэгов
	 * @return String result
	 */
	public String getExternalIp(String request) {
		String result = null;
		if (request.contains(":"))
			result = request.substring(request.indexOf(":")+2,request.indexOf("</body"));
		return result;
	}

	public void setResult(StringBuffer result) {
		this.result = result;
	}

	public StringBuffer getResult() {
		return result;
	}
	
}
