package com.pritatec.launcher.theme.view;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pritatec.launcher.R;
import com.pritatec.launcher.model.FragmentPage;

/** The theme store's tab of online themes. */
public class ThemeShopPage implements FragmentPage {

	View root;

	@Override
	public int getFragmentID() {
		return 268435456;
	}

	@Override
	public void attach(ViewGroup container) {
		root = LayoutInflater.from(container.getContext()).inflate(R.layout.theme_shop_page, container, false);
		container.addView(root);
	}

	@Override
	public void onShow() {
		root.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		root.setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onDestroy() {
	}
}
