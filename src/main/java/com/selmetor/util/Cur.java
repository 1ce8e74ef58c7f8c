/*
 * Spells a decimal amount in Russian: toStr normalizes and checks the text, words splits the whole
 * part into three-digit groups from the right, and hundreds spells one group. pick chooses the
 * one, few or many form, both for the group names and, through form, for the currency names. The
 * currency element is found once in the constructor, so one Cur serves one currency.
 */
package com.selmetor.util;

import com.selmetor.swift.SwiftException;

import java.io.File;
import java.math.BigInteger;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Writes an amount of a currency in words for the printed documents, e.g. "1 500,00" KZT gives
 * "Одна тысяча пятьсот тенге 00 тиынов". The names of the currencies come from the currency file
 * (_xmls/curr.gif).
 */
public class Cur {
	private static final String[] UNITS_M = { "", "один", "два", "три", "четыре", "пять", "шесть", "семь", "восемь", "девять" };
	private static final String[] UNITS_F = { "", "одна", "две", "три", "четыре", "пять", "шесть", "семь", "восемь", "девять" };
	private static final String[] TEENS = { "десять", "одиннадцать", "двенадцать", "тринадцать", "четырнадцать", "пятнадцать",
			"шестнадцать", "семнадцать", "восемнадцать", "девятнадцать" };
	private static final String[] TENS = { "", "", "двадцать", "тридцать", "сорок", "пятьдесят", "шестьдесят", "семьдесят",
			"восемьдесят", "девяносто" };
	private static final String[] HUNDREDS = { "", "сто", "двести", "триста", "четыреста", "пятьсот", "шестьсот", "семьсот",
			"восемьсот", "девятьсот" };
	/** Thousands, millions, billions: gender and the three forms. */
	private static final String[][] GROUPS = { { "f", "тысяча", "тысячи", "тысяч" }, { "m", "миллион", "миллиона", "миллионов" },
			{ "m", "миллиард", "миллиарда", "миллиардов" } };

	private final String code;
	private final Element currency;

	/**
	 * If several currency elements share the code, the last one wins; parse failures and an
	 * unknown code both raise SwiftException.
	 */
	public Cur(String xmlPath, String currencyCode) throws SwiftException {
		code = currencyCode;
		Element found = null;
		try {
			NodeList list = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(xmlPath))
					.getElementsByTagName("currency");
			for (int i = 0; i < list.getLength(); i++) {
				Element e = (Element) list.item(i);
				if (e.getAttribute("code").equals(currencyCode)) {
					found = e;
				}
			}
		} catch (Exception e) {
			throw new SwiftException("Currency file " + xmlPath + ": " + e);
		}
		if (found == null) {
			throw new SwiftException("Unknown currency: " + currencyCode);
		}
		currency = found;
	}

	/**
	 * The amount ("1 500,00", "1500,00" or "1500,") in words, with its hundredths in figures.
	 */
	public String toStr(String amount) throws SwiftException {
		// Spaces, non-breaking ones too, are dropped and a dot counts as the comma: "1 500.5"
		// splits into "1500" and "5", and the "5" is later padded to "50".
		String s = amount.replaceAll("[\\s\\u00A0]", "").replace('.', ',');
		int comma = s.indexOf(',');
		String whole = comma < 0 ? s : s.substring(0, comma);
		String fraction = comma < 0 ? "" : s.substring(comma + 1);
		if (!whole.matches("\\d+") || !fraction.matches("\\d{0,2}")) {
			throw new SwiftException("Wrong amount of " + code + ": " + amount);
		}
		fraction = (fraction + "00").substring(0, 2);
		BigInteger units = new BigInteger(whole);
		// Zero is spelled here because words returns nothing for it; the units group follows the
		// currency's gender attribute.
		String words = units.signum() == 0 ? "ноль" : words(units, currency.getAttribute("gender"));
		int cents = Integer.parseInt(fraction);
		return Character.toUpperCase(words.charAt(0)) + words.substring(1) + " " + form(units, "") + " " + fraction + " "
				+ form(BigInteger.valueOf(cents), "minor-");
	}

	/** The currency's name for n: the form for 1, 2..4 or 5.. */
	private String form(BigInteger n, String prefix) {
		return currency.getAttribute(prefix + pick(n, "one", "two", "five"));
	}

	/**
	 * When the last two digits are 11 to 14 this always gives the many form; otherwise the last
	 * digit decides, so 21 gives one, 3 gives two and 112 gives five.
	 */
	private static String pick(BigInteger n, String one, String two, String five) {
		int last2 = n.mod(BigInteger.valueOf(100)).intValue();
		int last = last2 % 10;
		if (last2 >= 11 && last2 <= 14) {
			return five;
		}
		return last == 1 ? one : (last >= 2 && last <= 4) ? two : five;
	}

	/**
	 * 1500 gives part 500 at group -1, spelled with the currency's gender, then part 1 at group 0,
	 * prefixed as "одна тысяча", giving "одна тысяча пятьсот"; zero groups add nothing, so 1000000
	 * is "один миллион".
	 */
	private static String words(BigInteger n, String gender) {
		StringBuilder b = new StringBuilder();
		BigInteger thousand = BigInteger.valueOf(1000);
		int group = -1;
		while (n.signum() > 0) {
			int part = n.mod(thousand).intValue();
			n = n.divide(thousand);
			if (part != 0 && group < 0) {
				b.append(hundreds(part, gender));
			} else if (part != 0) {
				String[] g = GROUPS[group];
				b.insert(0, hundreds(part, g[0]) + " " + pick(BigInteger.valueOf(part), g[1], g[2], g[3]) + (b.length() > 0 ? " " : ""));
			}
			group++;
		}
		return b.toString();
	}

	/**
	 * n runs from 0 to 999; 10 to 19 take one teen word, otherwise tens and units are added
	 * separately, so 512 gives "пятьсот двенадцать".
	 */
	private static String hundreds(int n, String gender) {
		String[] units = "f".equals(gender) ? UNITS_F : UNITS_M;
		StringBuilder b = new StringBuilder(HUNDREDS[n / 100]);
		int rest = n % 100;
		if (rest >= 10 && rest < 20) {
			append(b, TEENS[rest - 10]);
		} else {
			append(b, TENS[rest / 10]);
			append(b, units[rest % 10]);
		}
		return b.toString();
	}

	/**
	 * Skips the empty entries of zero digits and puts a space only between words.
	 */
	private static void append(StringBuilder b, String word) {
		if (word.length() > 0) {
			b.append(b.length() > 0 ? " " : "").append(word);
		}
	}
}
