// Stand-in for the ad service's configuration, which can't be had here: it only names the slots.
package com.ixlerel.dev539563.app739908;

public final class AdConfig
{
	public enum Slot
	{
		CONTENT
	}
}
