/*
 * One public static raw List that any class may read, modify or replace.
 */
package com.evmevik.main;

import java.util.ArrayList;
import java.util.List;

public class ListRegistry{
	public static List entries = new ArrayList();
}
