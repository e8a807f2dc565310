/*
 * Marks animation enable state for the map view and adds nothing to its base class.
 */
package com.norbetor.android.map;

final class AnimatorEnableStatus extends EnableStatusBase{
	
	protected AnimatorEnableStatus(){
	}

}
