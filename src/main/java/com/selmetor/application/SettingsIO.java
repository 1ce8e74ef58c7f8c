package com.selmetor.application;

/**
 * Something that keeps its state in the application settings.
 */
public interface SettingsIO {

	void load(Settings settings);

	void store(Settings settings);
}
