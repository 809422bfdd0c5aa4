package org.zalrivio.factories;

// TODO DI: what about DI? Does the factory do DI or does the factory let the user request a DI-enabled instance?

public interface Factory<T> {

	/**
	 * Each call yields an instance; constFactory returns the same one every time.
	 */
	T create();

}
