package com.selmetor.common;

/**
 * Класс для добавления и модификации Member-ов и User-ов
 */
abstract public class ActionAddUpd extends Action {

	public abstract void doIt() throws Exception;
	
}
