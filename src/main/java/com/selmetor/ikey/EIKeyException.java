/*
 * Checked exception for IKey device errors that carries a numeric error code and writes itself to
 * the crypto log as soon as it is constructed. The nested enum names codes 0 to 26 in order.
 * getExceptionDescription rebuilds a static map from those codes to English and Russian texts on
 * every call and returns one of them, or null for a code it does not know. The code it looks up is
 * a parameter, separate from the instance's own errcode.
 */
package com.selmetor.ikey;

import com.selmetor.application.Appl;
import com.selmetor.util.Format;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings( { "serial" })
public class EIKeyException extends Exception {

    private int errcode;
    // Static, so every instance shares one map, and each description lookup replaces it with a new
    // one.
    private static Map<Object, String[]> map;

    public EIKeyException(String mes, int errcode) {
	// The hex form of the code is included so the message and the log line carry the same text.
	super("IKey: " + mes + ": " + Format.getHex(errcode));
	this.errcode = errcode;
	// Logging happens in the constructor, so an exception that is created but never thrown is
	// still logged.
	Appl.toCryptotLog("::::::ERROR::::: " + IKeyDLL.inf + " IKey: " + mes + ": " + Format.getHex(errcode));
    }
    public int getErrCode() {
    	return this.errcode;
    }

    public enum EIKeyExceptionCode {

	/**
	 * Each id equals the constant's ordinal, running from 0 to 26 in declaration order.
	 */
	RB_SUCCESS(0), RB_CANNOT_OPEN_DRIVER(1), RB_INVALID_DRIVER_VERSION(2)
	, RB_INVALID_COMMAND(3), RB_ACCESS_DENIED(4), RB_ALREADY_ZERO(5)
	, RB_UNIT_NOT_FOUND(6), RB_DEVICE_REMOVED(7), RB_COMMUNICATIONS_ERROR(8)
	, RB_DIR_NOT_FOUND(9), RB_FILE_NOT_FOUND(10), RB_MEM_CORRUPT(11)
	, RB_INTERNAL_HW_ERROR(12), RB_INVALID_RESP_SIZE(13), RB_PIN_EXPIRED(14)
	, RB_ALREADY_EXISTS(15), RB_NOT_ENOUGH_MEMORY(16), RB_INVALID_PARAMETER(17)
	, RB_ALIGNMENT_ERROR(18), RB_INPUT_TOO_LONG(19), RB_INVALID_FILE_SELECTED(20)
	, RB_DEVICE_IN_USE(21), RB_INVALID_API_VERSION(22), RB_TIME_OUT_ERROR(23)
	, RB_ITEM_NOT_FOUND(24), RB_COMMAND_ABORTED(25), RB_INVALID_STATUS(26);
	
	private final int id;
	
	EIKeyExceptionCode(int id) { this.id = id; }
	public int getValue() { return this.id; }
	
    }

    public String getExceptionDescription(int code, boolean isRus) {
	// The map is rebuilt from scratch on each call and always has the 27 entries below once this
	// returns.
	this.initializeDescriptionMap();
	if (map.size() == 0)
	    return null;
	// The int is boxed to an Integer, matching the boxed getValue keys; a code such as 99 has no
	// entry and gives null.
	String[] res = map.get(code);
	if (res == null)
	    return null;
	// Index 0 is English and 1 is Russian, so code 4 with isRus false gives "Access denied".
	return res[isRus ? 1 : 0];
    }

    private void initializeDescriptionMap() {
	// A new HashMap replaces the shared static one instead of filling the existing map.
	map = new HashMap<Object, String[]>();
	map.put(EIKeyExceptionCode.RB_SUCCESS.getValue(), new String[]{
	    "Command successfully completed", "Все хорошо"});
	map.put(EIKeyExceptionCode.RB_CANNOT_OPEN_DRIVER.getValue(), new String[]{
	    "Problems opening driver or driver not loaded", "Проблемы при загрузке с драйвером"});
	map.put(EIKeyExceptionCode.RB_INVALID_DRIVER_VERSION.getValue(), new String[]{
	    "Incomparable driver version", "Неопределенная верися драйвера"});
	map.put(EIKeyExceptionCode.RB_INVALID_COMMAND.getValue(), new String[]{
	    "Invalid command is send to the device", "Недопустимая комманда"});
	map.put(EIKeyExceptionCode.RB_ACCESS_DENIED.getValue(), new String[]{
	    "Access denied", "Доступ запрещен (Неверный логин/пароль)"});
	map.put(EIKeyExceptionCode.RB_ALREADY_ZERO.getValue(), new String[]{
	    "The counter value is already zero", "Счетчик на нуле"});
	map.put(EIKeyExceptionCode.RB_UNIT_NOT_FOUND.getValue(), new String[]{
	    "The device could not be found", "Устройство не обнаружено"});
	map.put(EIKeyExceptionCode.RB_DEVICE_REMOVED.getValue(), new String[]{
	    "The device has been disconnected", "Устройство отключено"});
	map.put(EIKeyExceptionCode.RB_COMMUNICATIONS_ERROR.getValue(), new String[]{
	    "Invalid response received from the device", "Недопустимый ответ от устройства"});
	map.put(EIKeyExceptionCode.RB_DIR_NOT_FOUND.getValue(), new String[]{
	    "Requested directory not found", "Запрашиваемая дирректория не найдена"});
	map.put(EIKeyExceptionCode.RB_FILE_NOT_FOUND.getValue(), new String[]{
	    "Requested file not found", "Запрашиваемый файл не найден"});
	map.put(EIKeyExceptionCode.RB_MEM_CORRUPT.getValue(), new String[]{
	    "Contents of memory may be corrupted", "Память повреждена"});
	map.put(EIKeyExceptionCode.RB_INTERNAL_HW_ERROR.getValue(), new String[]{
	    "Internal hardware error", "Внутрянняя аппаратная ошибка"});
	map.put(EIKeyExceptionCode.RB_INVALID_RESP_SIZE.getValue(), new String[]{
	    "Insufficient response size", "Недостаточный размер ответа"});
	map.put(EIKeyExceptionCode.RB_PIN_EXPIRED.getValue(), new String[]{
	    "PIN counter is zero and no more retries are allowed", "Исчерпан Лимит попыток"});
	map.put(EIKeyExceptionCode.RB_ALREADY_EXISTS.getValue(), new String[]{
	    "File or directory already exists", "Файл или дирректория уже существуют"});
	map.put(EIKeyExceptionCode.RB_NOT_ENOUGH_MEMORY.getValue(), new String[]{
	    "Not enough memory available", "Недостаточно свободной памяти"});
	map.put(EIKeyExceptionCode.RB_INVALID_PARAMETER.getValue(), new String[]{
	    "Invalid parameter", "Недопустимый параметр"});
	map.put(EIKeyExceptionCode.RB_ALIGNMENT_ERROR.getValue(), new String[]{
	    "Alignment error", "Ошибка выравнивания"});
	map.put(EIKeyExceptionCode.RB_INPUT_TOO_LONG.getValue(), new String[]{
	    "Input data longer than expected", "Вводимые данные слишком длинные"});
	map.put(EIKeyExceptionCode.RB_INVALID_FILE_SELECTED.getValue(), new String[]{
	    "File type or file content is not valid", "Недопустимый тип файла или его содержимого"});
	map.put(EIKeyExceptionCode.RB_DEVICE_IN_USE.getValue(), new String[]{
	    "Device has already been opened by another application", "Устройство используется другим приложением"});
	map.put(EIKeyExceptionCode.RB_INVALID_API_VERSION.getValue(), new String[]{
	    "The API version is not compatible with the library", "Версия API не совместима с библиотекой"});
	map.put(EIKeyExceptionCode.RB_TIME_OUT_ERROR.getValue(), new String[]{
	    "Operation timed-out", "Тайм аут операции"});
	map.put(EIKeyExceptionCode.RB_ITEM_NOT_FOUND.getValue(), new String[]{
	    "Specified item not found", "Указанный элемент не найден"});
	map.put(EIKeyExceptionCode.RB_COMMAND_ABORTED.getValue(), new String[]{
	    "The operation aborted before completion", "Операция прервана до завершения"});
	map.put(EIKeyExceptionCode.RB_INVALID_STATUS.getValue(), new String[]{
	    "Unknown status returned from the device", "Неизвестный статус устройства"});
    }
}
