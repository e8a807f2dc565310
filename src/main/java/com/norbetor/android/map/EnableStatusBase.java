/*
 * Base of the enable-status types, with only a protected constructor and no state.
 */
package com.norbetor.android.map;

class EnableStatusBase {
	protected EnableStatusBase(){
	}
}
