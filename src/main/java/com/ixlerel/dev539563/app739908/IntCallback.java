/*
 * A callback with one method that takes an int index.
 */
package com.ixlerel.dev539563.app739908;

/**
 * Receives the index that the user picked.
 */
public interface IntCallback
{
	void onIndexChanged(int newIndex);
}
