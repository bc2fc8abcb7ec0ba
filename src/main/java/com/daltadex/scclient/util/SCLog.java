/*
 * Abstract logging base: subclasses implement log, which takes two strings.
 */
package com.daltadex.scclient.util;

public abstract class SCLog {

	protected abstract void log(String s, String s1);

}
