/*
 * Abstract ContentProvider base that keeps one Boolean per thread in inTransaction.
 */
package com.ixlerel.dev539563.app739908;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
	private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
