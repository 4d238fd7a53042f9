/*
 * Callback that KitDialogManager hands to kit dialogs for their positive-button action.
 */
package com.evtaza.SDK.UI;

public interface KitDialogListener {
	
	public void clickedPositiveButton();
}
