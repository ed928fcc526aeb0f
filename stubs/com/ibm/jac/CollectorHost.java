package com.ibm.jac;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for the collector host's part: creates the collector named by the first argument,
 * prints what it registers, hands it the NAME=VALUE arguments (a name may repeat), calls
 * executeV2() and prints each message returned: its table, then its rows.
 */
public class CollectorHost
{
	public static void main(String[] args) throws Exception
	{
		CollectorV2 collector = (CollectorV2) Class.forName(args[0]).getDeclaredConstructor().newInstance();

		System.out.println("Compatible OS: " + Arrays.asList(collector.getCompatibleOS()));
		System.out.println("Release: " + collector.getReleaseNumber());
		System.out.println(collector.getDescription());
		System.out.println("Parameters: " + collector.getParameters());
		CollectorV2.CollectorTable[] tables = collector.getTables();
		for (int t = 0; t < tables.length; t++)
		{
			System.out.println("Table " + tables[t].getName());
			Vector columns = tables[t].getColumns();
			for (int c = 0; c < columns.size(); c++)
			{
				CollectorV2.CollectorTable.Column column = (CollectorV2.CollectorTable.Column) columns.elementAt(c);
				System.out.println("  " + column.getName() + " type " + column.getType() + " size " + column.getSize());
			}
		}

		for (int a = 1; a < args.length; a++)
		{
			int equals = args[a].indexOf('=');
			String name = args[a].substring(0, equals);
			Vector values = collector.getParameterValues(name);
			values.addElement(args[a].substring(equals + 1));
			collector.setParameterValues(name, values);
		}

		Message[] messages = collector.executeV2();
		for (int m = 0; m < messages.length; m++)
		{
			System.out.println("Message " + messages[m].getTableName());
			Vector rows = messages[m].getDataVector();
			for (int r = 0; r < rows.size(); r++)
			{ System.out.println("  " + Arrays.asList((Object[]) rows.elementAt(r))); }
		}
	}
}
