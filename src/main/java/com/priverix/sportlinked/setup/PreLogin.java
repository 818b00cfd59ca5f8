/*
 * Entry screen whose two buttons open Login in register or login mode, chosen by the tapped view's
 * id. In one app configuration it also requires a language choice (Dutch or French), which is
 * saved under GLOBAL/LANGUAGE, applied through the Application class, and followed by a restart of
 * this screen.
 */
package com.priverix.sportlinked.setup;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.priverix.sportlinked.R;
import com.priverix.sportlinked.constants.Config;
import com.priverix.sportlinked.util.Application;
import com.priverix.sportlinked.util.BaseActivity;

public class PreLogin extends BaseActivity {

	/**
	 * Kept so onResume can tell whether the dialog is already showing and avoid opening a second
	 * one.
	 */
	private AlertDialog languageDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_pre_login);

		findViewById(R.id.icon).setVisibility(View.VISIBLE);
		TextView appName = findViewById(R.id.app_name);
		// Uppercases the layout's app name text at runtime.
		appName.setText(appName.getText().toString().toUpperCase());
		findViewById(R.id.register).setOnClickListener(clickListener);
		findViewById(R.id.login).setOnClickListener(clickListener);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Ask KBHB users to choose the language
		if (Config.isKBHB() && TextUtils.isEmpty(getSharedPreferences("GLOBAL", MODE_PRIVATE).getString("LANGUAGE", null))
				&& (languageDialog == null || !languageDialog.isShowing())) {
			// Runs on every resume until a language is stored, unless the dialog still shows. It
			// cannot be cancelled, so a choice is required.
			showLanguageDialog();
		}
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() != android.R.id.home)
			return super.onOptionsItemSelected(item);

		finish();
		return true;
	}

	/**
	 * One listener serves both buttons, and openLogin tells them apart by view id.
	 */
	public View.OnClickListener clickListener = view -> openLogin(view);

	private void openLogin(View v) {
		Intent intent = new Intent(this, Login.class);
		// Any view other than register, in practice the login button, opens login mode.
		intent.putExtra("id", v.getId() == R.id.register ? Login.REQUEST_CODE_REGISTER : Login.REQUEST_CODE_LOGIN);
		startActivity(intent);
	}

	public final void showLanguageDialog() {
		final int[] items = {R.string.dutch, R.string.french};

		BaseAdapter adapter = new BaseAdapter() {
			@Override
			public int getCount() {
				return items.length;
			}

			@Override
			public Object getItem(int position) {
				return items[position];
			}

			@Override
			public long getItemId(int position) {
				// Every item reports id 0; the click handler works from the position instead.
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.simple_list_item_single_choice, parent, false);
				}

				((TextView) convertView.findViewById(android.R.id.text1)).setText(items[position]);

				return convertView;
			}
		};

		languageDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.choose_language)
			.setAdapter(adapter, (di, i) -> onLanguageSelected(items, di, i))
			.setCancelable(false)
			.create();
		languageDialog.show();
	}

	/**
	 * Maps the picked position back to its string resource and then to a language code; an unknown
	 * resource would store null.
	 */
	private void onLanguageSelected(int[] items, DialogInterface dialog, int which) {
		int stringId = items[which];
		String language;

		switch (stringId) {
			case R.string.dutch:
				language = "nl";
				break;
			case R.string.french:
				language = "fr";
				break;
			default:
				language = null;
		}

		// Make sure the new language is persisted
		getSharedPreferences("GLOBAL", MODE_PRIVATE).edit().putString("LANGUAGE", language).apply();
		Application application = (Application) getApplication();
		// Applies the language just saved in the preferences.
		Application.updateLanguage(this);

		// Reload activity
		startActivity(getIntent());
		// Starting its own intent and then finishing builds this screen again after the language
		// update.
		finish();
	}
}
