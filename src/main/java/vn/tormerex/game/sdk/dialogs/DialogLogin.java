/*
 * Builds a full-screen login dialog for the host activity and runs every way of signing in from
 * it: typed email/phone and password, a Facebook session token, a token returned by a companion
 * login app, registration, and OTP confirmation. All these paths end in vLoginConnector or
 * getSoapUserInfo. vLoginConnector posts credentials or a third-party token on a worker thread and
 * stores the returned tokens. getSoapUserInfo then fetches the user record, saves its id and name,
 * shows a greeting banner, notifies the OnLoginListener and dismisses the dialog. The activity,
 * dialog, key views and listener live in static fields, so the static entry points used by other
 * dialogs act on whichever instance was constructed last. The constructor must build the UI before
 * vLogin reads those views.
 */
package vn.tormerex.game.sdk.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.facebook.SessionState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import vn.tormerex.game.sdk.R;
import vn.tormerex.game.sdk.SohaSDK;
import vn.tormerex.game.sdk.adapter.UserAdapter;
import vn.tormerex.game.sdk.adapter.UserAdapterItem;
import vn.tormerex.game.sdk.server.APIConnector;
import vn.tormerex.game.sdk.utils.AccountDB;
import vn.tormerex.game.sdk.utils.AppUtils;
import vn.tormerex.game.sdk.utils.ColorUtils;
import vn.tormerex.game.sdk.utils.DialogUtils;
import vn.tormerex.game.sdk.utils.LogUtils;
import vn.tormerex.game.sdk.utils.Logger;
import vn.tormerex.game.sdk.utils.NameSpace;
import vn.tormerex.game.sdk.utils.NetworkUtils;
import vn.tormerex.game.sdk.utils.PhotoLoader;
import vn.tormerex.game.sdk.utils.ScreenUtils;
import vn.tormerex.game.sdk.utils.ServiceHelper;
import vn.tormerex.game.sdk.utils.TextUtils;
import vn.tormerex.game.sdk.utils.ToastUtils;
import vn.tormerex.game.sdk.utils.Utils;
import vn.tormerex.game.sdk.utils.VietTokenManager;

/**
 * Handles clicks for every button and link wired up in vInitUI; the host activity must forward
 * onResume and onNewIntent so a token returned by the companion login app is picked up.
 */
public class DialogLogin implements View.OnClickListener {

	/**
	 * Static, so each new DialogLogin overwrites the activity and dialog that the static methods
	 * below read and show.
	 */
	static Activity mActivity;
	static Dialog mDialog;
	/**
	 * Public so other dialogs can read or prefill it; vLoginConnector reads its text for
	 * credential logins and for the account saved to AccountDB.
	 */
	public static EditText etEmailPhone;
	static EditText etPassword;
	private Button btLogin;
	private RelativeLayout rlLogin;
	private static RelativeLayout rlWelcomeNormal;
	private static RelativeLayout rlWelcomeChooseAccount;
	public static ImageView ivGameIcon;
	public static ImageView ivGameIcon2;
	public static Button btLoginWelcome;
	public static Button btRegister;
	private static ListView lvAccounts;
	private TextView tvHeaderTitle;
	private TextView tvGameVersion, tvSDKVersion;
	/**
	 * Receives the outcome of both the login call and the user-info call; it is assigned only in
	 * the constructor and is not null-checked before use.
	 */
	static OnLoginListener mOnLoginListener;
	/**
	 * Ensures only one greeting banner animates at a time; it is set when a banner starts and
	 * cleared when the animation ends.
	 */
	private static boolean isShowingHello = false;

	/**
	 * onLoginSuccessful is called from getSoapUserInfo with the user id and the stored SOAP access
	 * token as vToken.
	 */
	public interface OnLoginListener {
		/** Handle login successfull. */
		void onLoginSuccessful(String userID, String vToken);

		/**
		 * Receives only the fixed texts "Cannot connect to server" or "Cannot parse the JSON
		 * data"; error messages sent by the server are shown in the dialog instead.
		 */
		void onLoginFailed(String error);
	}

	public interface OnLogoutListener {
		/** Handle logout successfull. */
		void onLogoutSuccessful();
	}

	/**
	 * vInitUI must run before vLogin, because vLogin uses ivGameIcon, ivGameIcon2 and mDialog,
	 * which vInitUI creates.
	 */
	public DialogLogin(Activity activity, OnLoginListener onLoginListener) {
		mActivity = activity;
		mOnLoginListener = onLoginListener;
		vInitUI();
		vLogin();

	}

	/**
	 * With no stored SOAP token the dialog is shown only from the icon loader callback, after
	 * either success or failure; with a stored token the dialog is never shown here and the user
	 * info is fetched at once.
	 */
	public void vLogin() {
		if (Utils.getSoapAccessToken(mActivity).equals("")) {
			// Photo icon game
			PhotoLoader.loadPhotoOrigin(Utils.getIconGame(mActivity), ivGameIcon, mActivity, new PhotoLoader.OnImageLoaderBitmapListener() {

				@Override
				public void onImageLoaded(Bitmap loadedImage) {
					// The same bitmap fills both icon views, one on each welcome layout.
					ivGameIcon.setImageBitmap(loadedImage);
					ivGameIcon2.setImageBitmap(loadedImage);
					mDialog.show();
				}

				@Override
				public void onImageLoadFailed() {
					// Shows the dialog even when the icon fails, so the user still gets a login
					// screen.
					mDialog.show();
				}
			});

			// Hien thi dialog Warning
			new DialogWarning(mActivity);
		} else {
			// Da dang nhap thi dang nhap luon
			getSoapUserInfo();

		}
	}

	/**
	 * Creates the dialog, binds every view into fields, wires clicks and text watching, then fills
	 * the account list; it runs once per instance from the constructor.
	 */
	public void vInitUI() {
		// Khoi tao cac gia tri de show dialog
		mDialog = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(R.layout.dialog_login);
		// The dialog cannot be cancelled, and the key listener below consumes Back. Back therefore
		// only closes the login panel and never the dialog.
		mDialog.setCancelable(false);
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
				boolean ret = false;
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// Back fades out the credential panel only if it is visible; on the welcome
					// screen it does nothing.
					if (rlLogin.getVisibility() == View.VISIBLE) {
						rlLogin.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out));
						rlLogin.setVisibility(View.GONE);
					}
					// Back is reported as handled in both cases, so the dialog never sees it.
					ret = true;
					break;
				}
				return ret;
			}
		});

		// Init View
		rlLogin = (RelativeLayout) mDialog.findViewById(R.id.rlLogin);
		// These views are static because vInitMultiAccount and vLoginMultiAccount are static and
		// run without an instance.
		rlWelcomeNormal = (RelativeLayout) mDialog.findViewById(R.id.rlWelcomeNormal);
		rlWelcomeChooseAccount = (RelativeLayout) mDialog.findViewById(R.id.rlWelcomeChooseAccount);
		ivGameIcon = (ImageView) mDialog.findViewById(R.id.ivGameIcon);
		ivGameIcon2 = (ImageView) mDialog.findViewById(R.id.ivGameIcon2);
		lvAccounts = (ListView) mDialog.findViewById(R.id.lvAccounts);
		tvGameVersion = (TextView) mDialog.findViewById(R.id.tvGameVersion);
		tvSDKVersion = (TextView) mDialog.findViewById(R.id.tvSDKVersion);
		btLoginWelcome = (Button) mDialog.findViewById(R.id.btLoginWelcome);
		btRegister = (Button) mDialog.findViewById(R.id.btRegister);
		// Set padding for main layout
		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParentWelcome));

		// Version
		tvGameVersion.setText(String.format(mActivity.getString(R.string.textviewFormatGameVersion), AppUtils.getAppversionName(mActivity)));
		tvSDKVersion.setText(String.format(mActivity.getString(R.string.textviewFormatSDKVersion), mActivity.getString(R.string.sdkVersion)));

		// Set onClick
		mDialog.findViewById(R.id.btLoginWelcome).setOnClickListener(this);
		mDialog.findViewById(R.id.btRegister).setOnClickListener(this);
		mDialog.findViewById(R.id.btFooterMoreAccount).setOnClickListener(this);

		tvHeaderTitle = (TextView) mDialog.findViewById(R.id.tvHeaderTitle);
		etEmailPhone = (EditText) mDialog.findViewById(R.id.etEmailPhone);
		etPassword = (EditText) mDialog.findViewById(R.id.etPassword);
		btLogin = (Button) mDialog.findViewById(R.id.btLogin);

		tvHeaderTitle.setText(mActivity.getString(R.string.textviewLogin));
		// One watcher serves both fields and enables btLogin only while both contain text.
		etEmailPhone.addTextChangedListener(mTextWatcher);
		etPassword.addTextChangedListener(mTextWatcher);

		// TextColor
		ColorUtils.vSetHintColor(mActivity, etEmailPhone);
		ColorUtils.vSetHintColor(mActivity, etPassword);

		// Set padding for rlContent
		ScreenUtils.vSetPadding(mActivity, mDialog.findViewById(R.id.layoutParentLogin), 0, 20);

		// Set onClick
		mDialog.findViewById(R.id.ibHeaderLeft).setOnClickListener(this);
		// Several buttons share a handler: the two MySoha buttons, the two Facebook buttons and
		// all four lost-password links.
		mDialog.findViewById(R.id.btLogin).setOnClickListener(this);
		mDialog.findViewById(R.id.btMySoha).setOnClickListener(this);
		mDialog.findViewById(R.id.btMySoha2).setOnClickListener(this);
		mDialog.findViewById(R.id.btFacebook).setOnClickListener(this);
		mDialog.findViewById(R.id.btFacebook2).setOnClickListener(this);
		mDialog.findViewById(R.id.tvLossPass).setOnClickListener(this);
		mDialog.findViewById(R.id.tvLossPass2).setOnClickListener(this);
		mDialog.findViewById(R.id.tvLossPass3).setOnClickListener(this);
		mDialog.findViewById(R.id.tvLossPass4).setOnClickListener(this);

		// Khoi tao da login
		vInitMultiAccount();
	}

	/**
	 * Khoi tao hien thi man hinh multi account
	 */
	public static void vInitMultiAccount() {
		// Reads saved accounts and shows at most two, plus a "view more" row when there are more.
		// For example, 5 stored rows show rows 1–2 plus that row, 2 rows show both, and 0 rows
		// show the plain welcome layout instead of the list.
		AccountDB dbAccount = new AccountDB(mActivity);
		Cursor curAccount = dbAccount.vGet();
		if (curAccount.getCount() > 0) {
			UserAdapter mUserAdapter = new UserAdapter(mActivity);
			// Columns 0, 1 and 2 of each cursor row are passed to UserAdapterItem with the flag
			// false, which marks an ordinary account row.
			if (curAccount.getCount() <= 2) {
				int i = 0;
				if (curAccount != null) {
					curAccount.moveToFirst();
				}

				while (!curAccount.isAfterLast() && i < curAccount.getCount()) {
					i++;
					mUserAdapter.add(new UserAdapterItem(curAccount.getString(0), curAccount.getString(1), curAccount.getString(2), false));
					curAccount.moveToNext();
				}
			} else if (curAccount.getCount() > 2) {
				int i = 0;
				if (curAccount != null) {
					curAccount.moveToFirst();
				}

				while (!curAccount.isAfterLast() && i < 2) {
					i++;
					mUserAdapter.add(new UserAdapterItem(curAccount.getString(0), curAccount.getString(1), curAccount.getString(2), false));
					curAccount.moveToNext();
				}
				// The flag true marks this row as the "view more" entry; it carries only the
				// button label and empty strings.
				mUserAdapter.add(new UserAdapterItem("", mActivity.getString(R.string.buttonViewMore), "", true));
			}

			rlWelcomeNormal.setVisibility(View.GONE);
			rlWelcomeChooseAccount.setVisibility(View.VISIBLE);
			lvAccounts.setAdapter(mUserAdapter);
		}
		// Neu khong co account nao
		else {
			rlWelcomeNormal.setVisibility(View.VISIBLE);
			rlWelcomeChooseAccount.setVisibility(View.GONE);
		}
		// Cursor and database are closed in both branches before returning.
		curAccount.close();
		dbAccount.close();

	}

	/**
	 * Opening the panel through performClick goes through onClick, so the third-party button
	 * layout is applied before the saved email or phone is filled in.
	 */
	public static void vLoginMultiAccount(String strEmailPhone) {
		btLoginWelcome.performClick();
		etEmailPhone.setText(strEmailPhone);
	}

	/**
	 * @param isLoginBig4
	 *            : neu la login facebook+Mysoha thì truyen true
	 * @param big4AccessToken
	 * @param big4Type
	 */
	public static void vLoginConnector(final boolean isLoginBig4, final String big4AccessToken, final String big4Type) {
		// The loading dialog is shown before the worker thread starts and dismissed at the end of
		// the UI-thread runnable, after every result branch has run.
		DialogUtils.vDialogLoadingShowProcessing(mActivity, true);

		// The network call runs off the UI thread, and all parsing and view work is posted back
		// with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				final JSONObject jsonObjectLogin;
				if (isLoginBig4) {
					jsonObjectLogin = APIConnector.loginBig4(mActivity, big4AccessToken, big4Type);
				} else {
					// A credential login sends the current field texts; big4AccessToken and
					// big4Type are ignored in this case.
					jsonObjectLogin = APIConnector.login(mActivity, etEmailPhone.getText().toString(), etPassword.getText().toString());
				}

				mActivity.runOnUiThread(new Runnable() {
					public void run() {
						if (jsonObjectLogin != null) {
							try {
								// Neu dang nhap thanh cong
								if (jsonObjectLogin.getString("status").equals("success")) {
									try {
										// A JSONException here only skips saving the vietid token
										// and the account. A missing access_token below still
										// falls to the outer catch and reports a parse failure.
										VietTokenManager.saveVietIdToken(jsonObjectLogin.getString("vietid_token"));
										// Only credential logins are stored in AccountDB under the
										// typed email or phone, which is what vInitMultiAccount
										// lists next time.
										if (!isLoginBig4) {
											AccountDB accountDB = new AccountDB(mActivity);
											accountDB.vAdd(etEmailPhone.getText().toString(), jsonObjectLogin.getString("vietid_token"));
											accountDB.close();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// The access token must be saved first, because
									// getSoapUserInfo reads it from storage and stops if it is
									// empty.
									Utils.saveSoapAccessToken(mActivity, jsonObjectLogin.getString("access_token"));
									getSoapUserInfo();
								}
								// Neu dang ky trả về status là confirm_otp
								else if (jsonObjectLogin.getString("status").equals("confirm_otp")) {
									// OTP verification gets the server's token and message; when
									// verification succeeds, tokens are saved the same way as a
									// direct success.
									String otpToken = jsonObjectLogin.getString("otp_token");
									String message = jsonObjectLogin.getString("message");
									new DialogVarifyOTP(mActivity, new OnRegisterListener() {

										@Override
										public void onRegisterSuccessfull(String accessToken, String vietToken) {
											VietTokenManager.saveVietIdToken(vietToken);
											Utils.saveSoapAccessToken(mActivity, accessToken);
											getSoapUserInfo();
										}

										@Override
										public void onRegisterFacebook() {

										}
									}, otpToken, message);

								} else {
									// The error text appears only if it is currently hidden and
									// disappears after 3000 ms; a second error arriving in that
									// window is not shown.
									final TextView tvError = (TextView) mDialog.findViewById(R.id.tvError);
									if (tvError.getVisibility() == View.GONE) {
										tvError.setText(jsonObjectLogin.getString("message"));
										tvError.setVisibility(View.VISIBLE);
										tvError.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.slide_down_in));
										new Handler().postDelayed(new Runnable() {
											public void run() {
												tvError.setVisibility(View.GONE);
											}
										}, 3000);
									}
								}
							} catch (Exception e) {
								mOnLoginListener.onLoginFailed("Cannot parse the JSON data");
								e.printStackTrace();
							}
						} else {
							// A null response means no server reply, reported to the listener
							// rather than shown in the dialog.
							mOnLoginListener.onLoginFailed("Cannot connect to server");
						}
						DialogUtils.vDialogLoadingDismiss();
					}
				});
			}
		}).start();
	}

	/**
	 * Needs a stored SOAP access token. When it is empty, only a toast appears and the listener is
	 * not called.
	 */
	static void getSoapUserInfo() {
		if (Utils.getSoapAccessToken(mActivity).equals("")) {
			Toast.makeText(mActivity, "Error : SOAP access token is empty", Toast.LENGTH_SHORT).show();

		} else {
			LogUtils.logGameState(mActivity, "login");
			new Thread(new Runnable() {
				public void run() {
					// The request URL is the user-info endpoint plus the default SOAP query
					// parameters built from stored values.
					String apiUrl = NameSpace.API_USER_INFO + Utils.createDefaultSOAPParams(mActivity);
					final String apiResponse = ServiceHelper.get(apiUrl);

					mActivity.runOnUiThread(new Runnable() {
						public void run() {
							if (apiResponse != null) {
								try {
									JSONObject jsonResponse = new JSONObject(apiResponse);
									if (jsonResponse.get("status").equals("success")) {
										JSONObject mUserInfo = jsonResponse.getJSONObject("user_info");

										String userID = mUserInfo.getString("id");
										String userName = mUserInfo.getString("username");

										// The id and username are saved before the listener fires,
										// so the host can read them from storage inside the
										// callback.
										Utils.saveUserId(mActivity, mUserInfo.getString("id"));
										Utils.saveUserName(mActivity, mUserInfo.getString("username"));

										showHelloDialog(userName);

										// The listener receives the stored SOAP access token, not
										// the vietid token.
										mOnLoginListener.onLoginSuccessful(userID, Utils.getSoapAccessToken(mActivity));
										// This flag is reset on SohaSDK before the dialog closes.
										SohaSDK.isInitedInfo = false;
										mDialog.dismiss();
									} else {
										// A rejected token is cleared, so the next vLogin shows
										// the dialog, and the dialog is shown now so the user can
										// log in manually.
										Utils.saveSoapAccessToken(mActivity, "");
										String message = jsonResponse.getString("message");
										Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
										mDialog.show();
									}

								} catch (Exception e) {
									// Parse errors here only notify the listener; the dialog is
									// neither shown nor dismissed.
									mOnLoginListener.onLoginFailed("Cannot parse the JSON data");
									e.printStackTrace();
								}
							} else {
								mOnLoginListener.onLoginFailed("Cannot connect to server");
							}
						}
					});
				}
			}).start();
		}
	}

	/**
	 * Hien thi Hello User khi vao game
	 */
	static void showHelloDialog(String userName) {
		// Adds the greeting to the activity's content root, not to the dialog, so it stays visible
		// after the dialog is dismissed. Calls made while a banner is animating are ignored.
		if (isShowingHello == false) {
			isShowingHello = true;
			final ViewGroup rootView = (ViewGroup) mActivity.findViewById(android.R.id.content);
			LayoutInflater inflater = LayoutInflater.from(mActivity);
			/** Tao 1 view de hien thi trong activity */
			final View helloView = inflater.inflate(R.layout.layout_hello, null);
			((TextView) helloView.findViewById(R.id.tv_hello)).setText(String.format(mActivity.getString(R.string.textviewFormatHello), userName));

			Animation animation = AnimationUtils.loadAnimation(mActivity, R.anim.top_in_then_out);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// At the end of the animation the guard is cleared and the view is hidden.
					isShowingHello = false;
					helloView.setVisibility(View.GONE);
				}
			});
			helloView.startAnimation(animation);
			rootView.addView(helloView);
		}
	}

	/**
	 * Lắng nghe thay đổi trên nhập liệu
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		// The button is recomputed on every change to either field, for example email "a" with an
		// empty password leaves it disabled.
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Neu da nhap du username + password
			if (etEmailPhone.getText().length() > 0 && etPassword.getText().length() > 0) {
				btLogin.setEnabled(true);
			} else {
				btLogin.setEnabled(false);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	};

	/**
	 * Set only when loginFacebook has to open a new session, so the OPENED callback starts exactly
	 * one login; it is cleared before the call so later OPENED callbacks do nothing.
	 */
	boolean pendingRequestFacebookAccessToken;

	/**
	 * On an exception the active session and any cached session are closed with their tokens
	 * cleared, and no session is left active, so the next loginFacebook starts from scratch.
	 */
	Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, SessionState state, Exception exception) {
			Logger.e("FragmentLogin StatusCallback.call(), session.getState=" + session.getState());
			if (exception != null) {
				Logger.e("StatusCallback.call(), Facebook Exception=" + exception.getMessage());
				if (exception.getMessage() != null) {
					Toast.makeText(mActivity, exception.getMessage(), Toast.LENGTH_SHORT).show();
				}
				if (Session.getActiveSession() != null) {
					Session.getActiveSession().closeAndClearTokenInformation();
				}
				if (Session.openActiveSessionFromCache(mActivity) != null) {
					Session.openActiveSessionFromCache(mActivity).closeAndClearTokenInformation();
				}
				Session.setActiveSession(null);
			}
			// The pending flag is still checked after the error cleanup above, so only a session
			// that reached OPENED triggers the login call.
			if (state.equals(SessionState.OPENED)) {
				if (pendingRequestFacebookAccessToken) {
					pendingRequestFacebookAccessToken = false;
					vLoginConnector(true, Session.getActiveSession().getAccessToken(), "2");
				}
			}
		}
	};

	/**
	 * With an active session its token is used at once. Otherwise a cached session is tried,
	 * relying on the cache restore to make it active. Otherwise a new read session is opened and
	 * the login waits for statusCallback.
	 */
	public void loginFacebook() {
		if (Session.getActiveSession() != null) {
			// have session and have user
			vLoginConnector(true, Session.getActiveSession().getAccessToken(), "2");
		} else {
			Session session = Session.openActiveSessionFromCache(mActivity);
			if (session != null) {
				// session restored from cache
				vLoginConnector(true, Session.getActiveSession().getAccessToken(), "2");
			} else {
				// no session
				pendingRequestFacebookAccessToken = true;
				// Asks for the public_profile and email permissions and routes state changes to
				// statusCallback.
				Session.OpenRequest openRequest = new Session.OpenRequest(mActivity);
				openRequest.setPermissions(Arrays.asList("public_profile", "email"));
				openRequest.setCallback(statusCallback);
				session = new Session(mActivity);
				Session.setActiveSession(session);
				session.openForRead(openRequest);
			}
		}
	}

	/**
	 * Set when the companion login app is missing; onResume reads it only to log once the app is
	 * installed.
	 */
	private boolean waitingInstallMysoha = false;

	/**
	 * The pending flag is persisted before leaving the app so onResume or onNewIntent can accept
	 * the token that comes back. Without the app, a request file is written and an install page
	 * opens; with it, its login activity is started explicitly.
	 */
	public void loginMySoha() {
		Logger.e("DialogLogin.loginMySoha");
		Utils.setPendingLoginMySoha(mActivity, true);
		if (mActivity.getPackageManager().getLaunchIntentForPackage(Utils.getString(mActivity, "vcc.com.sohagame.dev")) == null) {
			try {
				waitingInstallMysoha = true;
				// The request records the action, this game's package and activity class, and a
				// creation time in milliseconds.
				JSONObject jsonData = new JSONObject();
				jsonData.put("action", "login");
				jsonData.put("packagegame", mActivity.getPackageName());
				jsonData.put("classgame", mActivity.getClass().getName());
				jsonData.put("timecreate", System.currentTimeMillis());
				File externalDir = new File(Environment.getExternalStorageDirectory() + "/MySoha/");
				if (!externalDir.exists()) {
					externalDir.mkdirs();
				}
				// FileOutputStream without append truncates the file, so each attempt replaces the
				// previous request.
				File file = new File(externalDir, "logSDK.soha");
				if (!file.exists()) {
					file.createNewFile();
				}
				FileOutputStream fos = new FileOutputStream(file);
				fos.write(jsonData.toString().getBytes());
				fos.close();
				Logger.e(Environment.getExternalStorageDirectory() + "/MySoha/");
			} catch (Exception e) {
				e.printStackTrace();
			}
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(Utils.getString(mActivity, "http://sdk-vendor.example/install")));
			mActivity.startActivity(browserIntent);
		} else {
			Intent intent = new Intent();
			// The explicit component and extras tell the login app which package and activity to
			// return to, along with the current SOAP token and app id.
			intent.setComponent(new ComponentName(Utils.getString(mActivity, "vcc.com.sohagame.dev"), Utils.getString(mActivity, "vcc.com.sohagame.LoginActivity")));
			intent.putExtra("vcc.com.sohagame.EXTRA_PACKAGE_NAME", mActivity.getPackageName());
			intent.putExtra("vcc.com.sohagame.EXTRA_CLASS_NAME", mActivity.getClass().getName());
			intent.putExtra("vcc.com.sohagame.EXTRA_TOKEN", Utils.getSoapAccessToken(mActivity));
			intent.putExtra("vcc.com.sohagame.EXTRA_APP_KEY", Utils.getAppId(mActivity));
			intent.setAction("vcc.com.sohagame.ACTION_LOGIN");
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Takes the returned token from the activity's launch intent only while the pending flag is
	 * set. The flag is cleared before the login call, so later resumes with the same intent do not
	 * log in again.
	 */
	public void onResume() {
		Logger.e("Dialog onResume; pendingLoginMysoha=" + Utils.getPendingLoginMySoha(mActivity));
		if (mActivity.getIntent() != null && mActivity.getIntent().getExtras() != null && Utils.getPendingLoginMySoha(mActivity)) {
			String token = mActivity.getIntent().getExtras().getString("vcc.com.sohagame.EXTRA_TOKEN");
			if (token != null) {
				Utils.setPendingLoginMySoha(mActivity, false);
				vLoginConnector(true, token, "6");
			}
		}
		Logger.e("DialogLogin: waiting installMysoha=" + waitingInstallMysoha);
		if (waitingInstallMysoha) {
			// Once the app is installed this branch only logs the web login URL; no login is
			// started.
			if (mActivity.getPackageManager().getLaunchIntentForPackage(Utils.getString(mActivity, "vcc.com.sohagame.dev")) != null) {
				Logger.e("URL Login mySoha = " + NameSpace.WEB_LOGIN + Utils.createDefaultSOAPParams(mActivity));
			}
		}
	}

	// onNewIntent trong dialog
	public void onNewIntent(Intent intent) {
		// Same handling as onResume, but for an intent delivered to an already running activity.
		Logger.e("Dialog onNewIntent; pendingLoginMysoha=" + Utils.getPendingLoginMySoha(mActivity));
		if (intent.getExtras() != null && Utils.getPendingLoginMySoha(mActivity)) {
			String token = intent.getExtras().getString("vcc.com.sohagame.EXTRA_TOKEN");
			if (token != null) {
				Utils.setPendingLoginMySoha(mActivity, false);
				vLoginConnector(true, token, "6");
			}
		}
	}

	/**
	 * The click animation runs first for every view, then the branch matching the view id runs.
	 */
	@Override
	public void onClick(View v) {
		// Hieu ung khi click
		vn.tormerex.game.sdk.utils.AnimationUtils.vAnimationClick(v);

		// The login-big4 parameter decides which third-party buttons and which of the four
		// lost-password links are visible. If TextUtils.isStringNull reports it, only credentials
		// and tvLossPass show; "sohagame" shows llMySoha and tvLossPass3; "facebook" shows
		// llFacebook and tvLossPass4; any other value shows the combined row and tvLossPass2.
		if (v.getId() == R.id.btLoginWelcome) {
			rlLogin.setVisibility(View.VISIBLE);
			rlLogin.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_in));

			if (TextUtils.isStringNull(Utils.getLoginBig4Param(mActivity))) {
				mDialog.findViewById(R.id.rlCenterButton).setVisibility(View.GONE);
				mDialog.findViewById(R.id.llMySohaFacebook).setVisibility(View.GONE);
				mDialog.findViewById(R.id.llMySoha).setVisibility(View.GONE);
				mDialog.findViewById(R.id.llFacebook).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.tvLossPass2).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass3).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass4).setVisibility(View.GONE);
			} else if (Utils.getLoginBig4Param(mActivity).equals("sohagame")) {
				mDialog.findViewById(R.id.rlCenterButton).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.llMySohaFacebook).setVisibility(View.GONE);
				mDialog.findViewById(R.id.llMySoha).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.llFacebook).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass2).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass3).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.tvLossPass4).setVisibility(View.GONE);
			} else if (Utils.getLoginBig4Param(mActivity).equals("facebook")) {
				mDialog.findViewById(R.id.rlCenterButton).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.llMySohaFacebook).setVisibility(View.GONE);
				mDialog.findViewById(R.id.llMySoha).setVisibility(View.GONE);
				mDialog.findViewById(R.id.llFacebook).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.tvLossPass).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass2).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass3).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass4).setVisibility(View.VISIBLE);
			} else {
				mDialog.findViewById(R.id.rlCenterButton).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.llMySohaFacebook).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.llMySoha).setVisibility(View.GONE);
				mDialog.findViewById(R.id.llFacebook).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass2).setVisibility(View.VISIBLE);
				mDialog.findViewById(R.id.tvLossPass3).setVisibility(View.GONE);
				mDialog.findViewById(R.id.tvLossPass4).setVisibility(View.GONE);
			}

		} else if (v.getId() == R.id.btRegister) {

			// A successful registration stores tokens and fetches user info like a login; choosing
			// Facebook in the register dialog runs loginFacebook here.
			OnRegisterListener listener = new OnRegisterListener() {

				@Override
				public void onRegisterSuccessfull(String accessToken, String vietidToken) {
					VietTokenManager.saveVietIdToken(vietidToken);
					Utils.saveSoapAccessToken(mActivity, accessToken);
					getSoapUserInfo();
				}

				@Override
				public void onRegisterFacebook() {
					loginFacebook();
				}
			};

			new DialogRegisterByMail(mActivity, listener);

		} else if (v.getId() == R.id.ibHeaderLeft) {
			// The header back button closes the panel the same way the Back key does.
			rlLogin.startAnimation(AnimationUtils.loadAnimation(mActivity, android.R.anim.fade_out));
			rlLogin.setVisibility(View.GONE);

		} else if (v.getId() == R.id.btLogin) {
			// Credential login needs a connection; without one a network error toast is shown and
			// no request is made.
			if (NetworkUtils.isInternetConnected(mActivity)) {
				vLoginConnector(false, "", "");
			} else {
				ToastUtils.vToastErrorNetwork(mActivity);
			}
		} else if (v.getId() == R.id.btMySoha || v.getId() == R.id.btMySoha2) {
			loginMySoha();
		} else if (v.getId() == R.id.btFacebook || v.getId() == R.id.btFacebook2) {
			loginFacebook();
		} else if (v.getId() == R.id.tvLossPass || v.getId() == R.id.tvLossPass2 || v.getId() == R.id.tvLossPass3 || v.getId() == R.id.tvLossPass4) {
			// All four lost-password links open the same recovery dialog.
			new DialogLossPassword(mActivity);
		} else if (v.getId() == R.id.btFooterMoreAccount) {
			// The footer button opens DialogLogin2.
			new DialogLogin2(mActivity);
		}

	}

}
