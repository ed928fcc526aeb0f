package com.ibm.jac;

import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Stand-in for the collector host's base class (the host's API is not served by any registry):
 * only the members the collector and the host's part call.
 */
public abstract class CollectorV2
{
	private Hashtable parameterValues = new Hashtable();

	public abstract String[] getCompatibleOS();
	public abstract int getReleaseNumber();
	public abstract String getDescription();
	public abstract Vector getParameters();
	public abstract CollectorTable[] getTables();
	public abstract Message[] executeV2();

	/** Hands over the values given for a parameter; the host calls it before executeV2(). */
	public void setParameterValues(String name, Vector values)
	{ parameterValues.put(name, values); }

	/** The values given for a parameter, an empty Vector when none were given. */
	public Vector getParameterValues(String name)
	{
		Vector values = (Vector) parameterValues.get(name);
		return values == null ? new Vector() : values;
	}

	/**
	 * Returns a Message named by the id, with one row: the text for the id from the named bundle
	 * (the default text where the bundle or the id is missing), formatted with the args.
	 */
	public Message errorMessage(String id, String bundleName, String defaultText, Object[] args)
	{
		String text = defaultText;
		try { text = ResourceBundle.getBundle(bundleName).getString(id); }
		catch (MissingResourceException e) {}
		Message message = new Message(id);
		message.getDataVector().addElement(new Object[] { MessageFormat.format(text, args) });
		return message;
	}

	public void entry(Object caller, String method)
	{ System.err.println("entry " + caller.getClass().getName() + "." + method); }

	public void exit(Object caller, String method)
	{ System.err.println("exit " + caller.getClass().getName() + "." + method); }

	public void stackTrace(Throwable t, Object caller, String method)
	{
		System.err.println("exception in " + caller.getClass().getName() + "." + method);
		t.printStackTrace();
	}

	/** A table that the collector fills: its name and columns. */
	public static class CollectorTable
	{
		private String  name;
		private Vector  columns = new Vector();

		public CollectorTable(String name)
		{ this.name = name; }

		public String getName()
		{ return name; }

		public void addColumn(Column column)
		{ columns.addElement(column); }

		public Vector getColumns()
		{ return columns; }

		/** A column: its name, java.sql.Types type and size. */
		public static class Column
		{
			private String  name;
			private int     type;
			private int     size;

			public Column(String name, int type, int size)
			{ this.name = name; this.type = type; this.size = size; }

			public String getName()
			{ return name; }

			public int getType()
			{ return type; }

			public int getSize()
			{ return size; }
		}
	}
}
