package com.amazon.tv.metrics;

/**
 * Utilities for building metric names.
 */
public class MetricsUtil
{
	/**
	 * Shared scratch buffer. Its length caps every cleaned name at 64 characters, and the lock
	 * below keeps concurrent callers from overwriting each other's characters.
	 */
	public final static char[] sCleanMetricName = new char[64];

	/**
	 * First truncates string to be used for metric name to size of sCleanMetricName.
	 * Then removes all characters not in:
	 * '@' to 'Z', 'a' to 'z', '-' to ':', '\\', '_'
	 *
	 * @param in string to be cleaned
	 * @return cleaned string
	 */
	public static String cleanStringForMetricName(String in)
	{
		// Truncation happens before filtering, so a 70 character input is cut to 64 first. The
		// result can be shorter than 64 even when later characters were valid. A null input throws
		// here.
		int inLength = Math.min(in.length(), sCleanMetricName.length);

		synchronized (sCleanMetricName)
		{
			in.getChars(0, inLength, sCleanMetricName, 0);

			char currChar;
			int outIndex = 0;
			for (int inIndex = 0; inIndex < inLength; inIndex++)
			{
				currChar = sCleanMetricName[inIndex];

				if ((currChar >= '@' && currChar <= 'Z') ||
					(currChar >= 'a' && currChar <= 'z') ||
					(currChar >= '-' && currChar <= ':')  || // covers - . / 0 to 9 and :
					currChar == '\\' ||
					currChar == '_')
				{
					// outIndex never passes inIndex, so compacting in place never overwrites a
					// character that has not been read yet.
					sCleanMetricName[outIndex++] = currChar;
				}
			}

			return new String(sCleanMetricName, 0, outIndex);
		}	
	}
}
