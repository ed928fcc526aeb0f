package com.ibm.jac;

import java.util.Vector;

/**
 * Stand-in for the collector host's Message (the host's API is not served by any registry):
 * one table's name and its rows.
 */
public class Message
{
	private String  tableName;
	private Vector  dataVector = new Vector();

	public Message(String tableName)
	{ this.tableName = tableName; }

	public String getTableName()
	{ return tableName; }

	/** The rows, each an Object[]. */
	public Vector getDataVector()
	{ return dataVector; }
}
