/*
 * Extending Serializable lets the data holders be passed as Intent or Bundle extras.
 */
package com.evmevik.main.data;

import java.io.Serializable;

public interface BaseData extends Serializable
{
	
}
