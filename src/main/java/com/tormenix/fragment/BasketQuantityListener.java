package com.tormenix.fragment;

import com.tormenix.callback.ResponseHandler;
import com.tormenix.task.CartTask;

/**
 * Stores the row index, and the quantity when there is one, on the fragment before the request
 * starts, because BasketCallback reads them back. A second call before the response arrives
 * overwrites those values.
 */
final class BasketQuantityListener extends ResponseHandler {
	
	BasketQuantityListener(BasketFragment basketFragment){
		this.basketFragment = basketFragment;
	}
	
	private BasketFragment basketFragment;

	@Override
	public final void onStatus(int tmpIndex, String cartId) {
		basketFragment.unusedCountA = tmpIndex;
		basketFragment.loadingDialog.show();
		new CartTask(basketFragment.loadCallback, 1).execute(cartId);
	}

	@Override
	public final void onStatusWithCode(int index, String cartId, int quantity) {
		basketFragment.unusedCountA = index;
		basketFragment.unusedCountB = quantity;
		basketFragment.loadingDialog.show();
		new CartTask(basketFragment.loadCallback, 2).execute(cartId,String.valueOf(basketFragment.unusedCountB));
	} 
}
