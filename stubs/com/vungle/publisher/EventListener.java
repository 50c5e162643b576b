// Stand-in for the Vungle Publisher SDK's EventListener: the callback for the end of a video ad (never called, as no ad plays).
package com.vungle.publisher;

public interface EventListener {
	void onAdEnd(boolean wasCallToActionClicked);
}
