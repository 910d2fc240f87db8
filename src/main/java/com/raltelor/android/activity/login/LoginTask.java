/*
 * Signs the user in on a background thread and reports the outcome to an
 * IAuthenticationCompleteListener on the UI thread. doInBackground takes one of three paths. In
 * demo mode it parses a locally stored profile XML; if an earlier run recorded success and a
 * profile is still loaded, it skips the network; otherwise it POSTs the stored credentials as JSON
 * to the auth URL. A successful login stores the profile and the settings derived from it, and the
 * network path also stores cookies, tokens and the session. onPostExecute turns the result code
 * into a listener call and, only on success, records is_login_call_done so that later runs skip
 * the request.
 */
package com.raltelor.android.activity.login;

import android.content.Context;
import android.os.AsyncTask;

import com.raltelor.android.RaltelorApplication;
import com.raltelor.android.Settings;
import com.raltelor.android.appboy.AppBoyNotificationProvider;
import com.raltelor.android.auth.AuthenticationManager;
import com.raltelor.android.auth.OAuthResponse;
import com.raltelor.android.auth.OAuthResponseParser;
import com.raltelor.android.capabilities.CapabilitiesManager;
import com.raltelor.android.consult.ConsultUrls;
import com.raltelor.android.drugs.UpdateManufacturer;
import com.raltelor.android.helper.FileHelper;
import com.raltelor.android.homescreen.user.UserProfileProvider;
import com.raltelor.android.http.HttpRequestObject;
import com.raltelor.android.http.HttpResponseObject;
import com.raltelor.android.interfaces.IAuthenticationCompleteListener;
import com.raltelor.android.parser.ProfileHandler;
import com.raltelor.android.parser.model.UserProfile;
import com.raltelor.android.util.HttpUtils;
import com.raltelor.android.util.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.json.JSONObject;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import wbmd.mobile.sso.shared.api.model.login.LoginResponse;
import wbmd.mobile.sso.shared.api.session.SessionHelper;
import wbmd.mobile.sso.shared.utils.JsonHelper;

/**
 * Background task for performing RalteLor authentication
 * 
 */
public class LoginTask extends AsyncTask<String, String, Integer> {
	
	static String TAG = LoginTask.class.getSimpleName();
	
	/**
	 * Return values of loginWithLocalProfile, which yields only SUCCESS or CONNECTION_ERROR;
	 * doInBackground turns them into 3009 or 3007.
	 */
	private static final int SUCCESS = 1;
	
	private static final int FAIL = 0;
	
	private static final int CONNECTION_ERROR = -1;

	private Context mContext;
	
	private IAuthenticationCompleteListener mLoginTaskCallback;
	
	/**
	 * Honoured only when the ProfileUrl preference is set; otherwise a demo-mode task falls
	 * through to the normal checks.
	 */
	private boolean mDemoMode = false;

	public LoginTask (Context context, IAuthenticationCompleteListener loginTaskCallBack) {
		mContext = context;
		mLoginTaskCallback = loginTaskCallBack;
	}
	
	public LoginTask (Context context, IAuthenticationCompleteListener loginTaskCallBack, boolean demoMode) {
		mContext = context;
		mLoginTaskCallback = loginTaskCallBack;
		mDemoMode = demoMode;
	}

	/**
	 * Returns 3009 for success, 3008 for server error code 101, or 3007 for any other failure; the
	 * -1 start value is overwritten on every path. The varargs are not read.
	 */
	@Override
	protected Integer doInBackground(String... arg) {

		int ret = -1;
		if (mDemoMode && RaltelorApplication.get().getPreferences().getString("ProfileUrl", null) != null) {
			//If we're in demo mode, we want to read the profile from the device and parse it locally rather than get it from the web server.
			ret = loginWithLocalProfile(RaltelorApplication.get().getPreferences().getString("ProfileUrl", null)) == SUCCESS ? 3009 : 3007;
		} else if (Settings.singleton(mContext).getSetting("is_login_call_done", "false").equals("true") && UserProfileProvider.getUserProfile() !=null) {
			//Login call already done and a profile is loaded, treat as logged in
			ret = 3009;
		} else {
			
			// Stays null when the HTTP call returns no response object, which leads to 3007 below.
			OAuthResponse response = null;
			// Get auth url
			String url = ConsultUrls.getAuthUrl(mContext);
	
			HttpRequestObject request = new HttpRequestObject();
			request.setUrl(url);
			request.setRequestMethod("POST");
			
			// Credentials come from LoginManager's stored values, so they must be saved before the
			// task runs. Any exception from here down, including a failed send or parse, is caught
			// at the end and yields 3007.
			JSONObject requestObj = new JSONObject();
			try {
				requestObj.put("username", LoginManager.getStoredUsername(mContext));
				requestObj.put("password", LoginManager.getStoredPassword(mContext));
				String requestBody = requestObj.toString();
				request.setContentType("application/json");
				request.setRequestBody(requestBody);
				HttpResponseObject responseObject = HttpUtils.sendHttpRequest(request, mContext, false);
				if (responseObject != null) {
					String data = responseObject.getResponseData();
					response = OAuthResponseParser.parseOAuthResponse(data);
				}
	
				if (response != null) {
					// A non-200 code counts as failure only when an error string is present, so a
					// non-200 code with an empty error string takes the success branch. Code 101
					// maps to its own result, 3008, so the listener can tell it apart.
					if (response.getErrorCode() != 200 && StringUtil.isNotEmpty(response.getErrorString())) {
						if (response.getErrorCode() == 101) {
							ret = 3008;
						} else {
							ret = 3007;
						}
					} else {
						//Successful response, parse and save cookie string 
						HashMap<String, String> responseCookies = responseObject.getResponseCookies();
						// responseObject is non-null here because response is only parsed from it.
						// Only cookies named by the auth response are kept, each written as
						// name=value followed by "; ". For example, names [a, b] with response
						// cookies {a=1, c=2} give "a=1; ". A null cookie map or an empty name list
						// leaves the saved cookie string unchanged.
						if(responseCookies != null){
							List<String> cookieNames = response.getCookieNames();
							if(cookieNames != null && cookieNames.size() > 0){
								StringBuilder sb = new StringBuilder();
								for(String cookieName : cookieNames){
									if(responseCookies.containsKey(cookieName)){
										sb.append(cookieName + "=" + responseCookies.get(cookieName));
										sb.append("; ");
									}
								}
								Settings.singleton(mContext).saveSetting("pref_cookie_string", sb.toString());
							}
						}
						
						//Save authentication details
						AuthenticationManager manager = AuthenticationManager.getInstance(mContext);
						// Tokens and the masked GUID are stored only when a manager instance is
						// available.
						if( manager != null ){
							manager.setAuthenticationToken(response.getAccessToken());
							manager.setRefreshToken(response.getRefreshToken());
							manager.setMaskedGuid(response.getMaskedGuid());
						}
						// The older screens ask the sign-in part's session whether a user is signed in
						// (AccountProvider): the answer is kept there too, as the current sign-in keeps it.
						LoginResponse session = JsonHelper.INSTANCE.safeDecodeString(LoginResponse.Companion.serializer(), responseObject.getResponseData());
						// When decoding yields null, the session save is skipped and login carries
						// on.
						if (session != null) {
							SessionHelper.INSTANCE.saveSessionData(session);
						}
						
						UserProfile up = response.getUserProfile();
						// The profile is handed to the provider even when it is null, before the
						// null check below.
						UserProfileProvider.setUserProfile(up, mContext);
						if(up != null){
							// The registered id is stored multiplied by 27, so id 1000 is saved as
							// "27000". A non-numeric id makes parseLong throw, and the outer catch
							// turns that into 3007.
							Settings.singleton(mContext).saveSetting("registeredID", "" + (Long.parseLong(up.getRegisteredId())*27) );
							Settings.singleton(mContext).saveSetting("userStateId", up.getStateId());
							// The home page id seeds several specialty settings, so they all start
							// out equal after login.
							Settings.singleton(mContext).saveSetting("homeSpecialty", up.getHomePageId());
							Settings.singleton(mContext).saveSetting("homePageID", up.getHomePageId());				
							Settings.singleton(mContext).saveSetting("newsSpecialtyID", up.getHomePageId());
							Settings.singleton(mContext).saveSetting("CMESpecialtyID", up.getHomePageId());
							Settings.singleton(mContext).saveSetting("globalBrowsingSpecialtyId", up.getHomePageId());
							Settings.singleton(mContext).saveSetting("globalBrowsingSpecialtyName", up.getHomePage());
							Settings.singleton(mContext).saveSetting("userDisplayName", up.getDisplayName());
						}					
						// Runs only on the network success path, after the profile is stored. The
						// capabilities refresh below happens only here and not in demo mode.
						UpdateManufacturer updateManufacturer =	new UpdateManufacturer(mContext);
						updateManufacturer.getAllManufacturer();
						AppBoyNotificationProvider.getInstance().tagLoggedInUserAttributes();
	
						//Update capabilities
						CapabilitiesManager.getInstance(mContext).updateCapabilitiesIfNecessary();
						ret = 3009;
					}
				} else {
					ret = 3007;
				}
			} catch (Exception e) {
				e.printStackTrace();
				ret = 3007;
			}
		}

		return ret;
	}

	/**
	 * Parses the profile XML at the given path with a SAX ProfileHandler and stores it the way the
	 * network path stores a server profile, without cookies, tokens or session. Any exception,
	 * including a missing file or malformed XML, yields CONNECTION_ERROR.
	 */
	private int loginWithLocalProfile (String localProfileXMLPath) {
		int ret = CONNECTION_ERROR;
		try {
			SAXParserFactory factory= SAXParserFactory.newInstance();
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlReader = parser.getXMLReader();
			ProfileHandler  handler = new ProfileHandler();
			xmlReader.setContentHandler(handler);
															
			//Read file as string
			String localProfileString = FileHelper.readFileAsString(new File(localProfileXMLPath));
			// The whole file is read into a string first, so the parser works from memory.
			xmlReader.parse(new InputSource(new StringReader(localProfileString)));				
			
			UserProfileProvider.setUserProfile(handler.getProfile(), mContext);
										
			// The profile is read back from UserProfileProvider, so it must have been set on the line
			// above. If the handler produced none, this throws.
			Settings.singleton(mContext).saveSetting("registeredID", "" + (Long.parseLong(UserProfileProvider.getUserProfile().getRegisteredId())*27) );
			Settings.singleton(mContext).saveSetting("userStateId", UserProfileProvider.getUserProfile().getStateId());
			Settings.singleton(mContext).saveSetting("homeSpecialty", UserProfileProvider.getUserProfile().getHomePageId());
			Settings.singleton(mContext).saveSetting("homePageID", UserProfileProvider.getUserProfile().getHomePageId());				
			Settings.singleton(mContext).saveSetting("newsSpecialtyID", UserProfileProvider.getUserProfile().getHomePageId()) ;
			Settings.singleton(mContext).saveSetting("CMESpecialtyID", UserProfileProvider.getUserProfile().getHomePageId()) ;
			Settings.singleton(mContext).saveSetting("globalBrowsingSpecialtyId", UserProfileProvider.getUserProfile().getHomePageId()) ;
			Settings.singleton(mContext).saveSetting("globalBrowsingSpecialtyName", UserProfileProvider.getUserProfile().getHomePage()) ;
			Settings.singleton(mContext).saveSetting("userDisplayName", UserProfileProvider.getUserProfile().getDisplayName()) ;
									
			UpdateManufacturer up =	new UpdateManufacturer(mContext);
			up.getAllManufacturer();
			AppBoyNotificationProvider.getInstance().tagLoggedInUserAttributes();
			ret = SUCCESS;
			
		} catch(MalformedURLException e){
			e.printStackTrace();
			ret = CONNECTION_ERROR;
		} catch(SocketException se){
			se.printStackTrace();
			ret = CONNECTION_ERROR;
		} catch(SocketTimeoutException ste){
			ste.printStackTrace();
			ret = CONNECTION_ERROR;
		} catch(UnknownHostException ue){
			ue.printStackTrace();
			ret = CONNECTION_ERROR;
		} catch(IOException e){
			e.printStackTrace();
			ret = CONNECTION_ERROR;
		} catch (Exception e) {
			ret = CONNECTION_ERROR;
			e.printStackTrace();
		}

		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (mLoginTaskCallback != null) {
			switch (result) {
			case 3007:
			case 3008:
				mLoginTaskCallback.onAuthenticationFailed(result);
				break;
			case 3009:
				Settings.singleton(mContext).saveSetting("is_login_call_done", "true");
				mLoginTaskCallback.onAuthenticationSuccess();
				break;
			default:
				break;
			}
		}
	}
}
