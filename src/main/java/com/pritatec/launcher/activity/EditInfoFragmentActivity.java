/*
 * Hosts a HomePage as the root of the page stack and owns one InfoEditor built from the current
 * user, which pages reach through getInfoEditor. Activity results go to the page whose id is
 * fragmemt_id_editinfo, if that page is on the stack, and then to super.
 */
package com.pritatec.launcher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pritatec.launcher.R;
import com.pritatec.launcher.homepage.HomePage;
import com.pritatec.launcher.info.InfoEditor;
import com.pritatec.launcher.model.LauncherPage;
import com.pritatec.launcher.privoder.account.AppConfig;

/**
 * 添加资讯信息的fragment
 * 
 */
public class EditInfoFragmentActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	protected InfoEditor infoEditor;// 编辑器，用于添加和修改信息
	protected HomePage homePage;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The signed-in user's info, edited on the one page.
		infoEditor = new InfoEditor(AppConfig.getCurrentUser());
		homePage = new HomePage();
		// setRootPage pushes the page onto the stack and attaches it to the content view.
		setRootPage(homePage);
	}

	public InfoEditor getInfoEditor() {
		return infoEditor;
	}

	@Override
	protected void onDestroy() {
		if (homePage != null) {
			// Releases the root page's resources before the activity is torn down.
			homePage.release();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}

	public HomePage getHomePage() {
		return homePage;
	}

	public void bindInfoEditor(InfoEditor info) {
		// The field is never reassigned here, so references handed out by getInfoEditor keep
		// pointing at the same editor.
		infoEditor.update(info);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The page is looked up by id and may be absent, in which case only super sees the result.
		LauncherPage currentPage = findPageById(R.id.fragmemt_id_editinfo);
		if (currentPage != null) {
			currentPage.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
