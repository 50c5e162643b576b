/*
 * Hosts the top banner ad. Each time the activity is created or the configuration changes, it
 * swaps the banner view already in the activity layout for a new AdView in the same place. The new
 * banner starts hidden and is stored in MainActivity as bannerAd. It gets an ad unit and a show
 * request only when MainActivity supplies a non-blank unit id, and AdTopListener makes it visible.
 */
package com.welnodor.vchannel.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.welnodor.vchannel.MainActivity;
import com.welnodor.vchannel.R;
import com.welnodor.vchannel.StringUtil;

public class AdTopFragment extends Fragment {

	public AdTopFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_ad_top, container,
				false);
	}

	/**
	 * The view with id adTopView must already exist in the activity layout inside a
	 * RelativeLayout, or the cast and getParent calls fail. The old view is destroyed, and the new
	 * one takes its id and layout params so sibling rules in the layout still apply.
	 */
	private void loadAd() {
		MainActivity main = (MainActivity) this.getActivity();
		AdView prev = (AdView) getActivity().findViewById(R.id.adTopView);
		RelativeLayout parent = (RelativeLayout) prev.getParent();
		ViewGroup.LayoutParams params = prev.getLayoutParams();
		parent.removeView(prev);
		prev.destroy();
		final AdView adView = new AdView(this.getActivity().getApplicationContext());
		adView.setId(R.id.adTopView);
		adView.setAdSize(AdSize.g);
		// The banner starts GONE; AdTopListener makes it visible when its a() callback fires.
		adView.setVisibility(View.GONE);
		parent.addView(adView, params);
		main.bannerAd = adView;
		// With a blank unit id the banner stays in the layout, but no unit is set and showBannerAd
		// is not called.
		if (!StringUtil.isBlank(MainActivity.getAdUnitId())) {
			adView.setAdUnitId(MainActivity.getAdUnitId());
			main.showBannerAd();
		}
		adView.setAdListener(new AdTopListener(this, adView));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		loadAd();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// A configuration change rebuilds the banner with the same steps.
		loadAd();
	}

}
