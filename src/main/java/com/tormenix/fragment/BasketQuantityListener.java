/*
 * Starts cart requests when a basket row changes. It records the row, and for edits the new
 * quantity, on BasketFragment, shows the loading dialog, then runs a CartTask that reports to the
 * fragment's loadCallback.
 */
package com.tormenix.fragment;

import com.tormenix.callback.ResponseHandler;
import com.tormenix.task.CartTask;

final class BasketQuantityListener extends ResponseHandler {
	
	BasketQuantityListener(BasketFragment basketFragment){
		this.basketFragment = basketFragment;
	}
	
	private BasketFragment basketFragment;

	@Override
	public final void onStatus(int index, String cartId) {
		// Set before execute so the response handler finds the right row; action 1 sends only the
		// cart id.
		basketFragment.pendingIndex = index;
		basketFragment.loadingDialog.show();
		new CartTask(basketFragment.loadCallback, 1).execute(cartId);
	}

	@Override
	public final void onStatusWithCode(int index, String cartId, int quantity) {
		basketFragment.pendingIndex = index;
		basketFragment.pendingQuantity = quantity;
		basketFragment.loadingDialog.show();
		// Action 2 also sends the quantity as decimal text, e.g. 3 as "3".
		new CartTask(basketFragment.loadCallback, 2).execute(cartId,String.valueOf(basketFragment.pendingQuantity));
	} 
}
