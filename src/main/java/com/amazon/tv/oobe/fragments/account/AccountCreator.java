package com.amazon.tv.oobe.fragments.account;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.amazon.tv.config.DeviceInfo;
import com.amazon.tv.util.Utils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/*
 * Creates amazon accounts in a background task
 */
public class AccountCreator {

	private static final String TAG = AccountCreator.class.getSimpleName();

	// Process steps
	private static final int CREATE_PROCESS_START_CREATION = 0;
	private static final int CREATE_PROCESS_SUBMIT_ACCOUNT_ID_FORM = 1;
	private static final int CREATE_PROCESS_SUBMIT_PAYMENT_FORM = 2;
	private static final int CREATE_PROCESS_SUBMIT_ADDRESS_FORM = 3;
	private static final int CREATE_PROCESS_FINISHED = 4;

	// Form Errors that can be raised
	private static final String[] AMAZON_FORM_ERROR_MESSAGES_US = new String[] {
			"You must provide a n", "M", "You i", "The p", "You must e",
			"Card ", "E", "A", "You must s", "You must provide a v",
			"Please enter a", "The s", "Please supply a p", "I", "Cardh",
			"Please supply a n", };

	private static final String[] AMAZON_FORM_ERROR_MESSAGES_DE = new String[] {
			"Bitte geben Sie einen Namen e", "E-Mail", "Sie haben a", "Das",
			"Sie m", "Die EC", "Dat", "Mindestens", "Bitte geben Sie z",
			"Bitte geben Sie ein L", "Bitte geben Sie eine g",
			"Sie haben e", "Bitte geben Sie eine T", "Ung\u00fcltige",
			"Die Ei", "Bitte geben Sie einen Namen f" };

	private static final String[] AMAZON_FORM_ERROR_MESSAGES_GB = new String[] {
			"You must provide a n", "M", "You d", "The p", "You must enter y",
			"Card ", "E", "A", "You must enter a", "You must provide a v",
			"Please enter a", "The c", "Please provide a p", "I", "Cardh",
			"Please provide a n", };

	private static final Map<String, String[]> sErrorMessages;
	static {
		HashMap<String, String[]> errorMessages = new HashMap<String, String[]>(3);
		errorMessages.put("US", AMAZON_FORM_ERROR_MESSAGES_US);
		errorMessages.put("DE", AMAZON_FORM_ERROR_MESSAGES_DE);
		errorMessages.put("GB", AMAZON_FORM_ERROR_MESSAGES_GB);
		sErrorMessages = Collections.unmodifiableMap(errorMessages);
	}

	// Error field in the HTML form that will match the found error message on
	// the appropriate positions
	private static final String[] AMAZON_FORM_ERROR_FIELDS = new String[] {
			"customerName", "email", "email", "password", "addCreditCardNumber",
			"addCreditCardNumber", "cxm", "enterAddressAddressLine1",
			"enterAddressCity", "enterAddressStateOrRegion", "enterAddressPostalCode",
			"enterAddressStateOrRegion", "enterAddressPhoneNumber",
			"enterAddressPhoneNumber", "customerName", "customerName", };

	// Amazon registration Page paremetrized url
	private static final String AMAZON_ACCOUNT_URL = "https://www.amazon.com/gp/kw/land?ie=UTF8&deviceType=%s&dsn=%s&software_rev=%s";
	// Amazon: default software revision to use if build does not provide one
	private static final String AMAZON_DEFAULT_SOFTWARE_REV = "4000100";

	private static final String HTTP_HEADER_REDIRECT_LOCATION = "Location";

	private static final String HTTP_HEADER_ACCEPT_LANGUAGE = "Accept-Language";

	private static final String HTTP_HEADER_CONTENT_TYPE = "Content-Type";
	private static final String HTTP_HEADER_CONTENT_ENCODING = "Content-Encoding";

	private static final int HTTP_REDIRECTION_STATUS_CODE_MIN = 300;
	private static final int HTTP_REDIRECTION_STATUS_CODE_MAX = 307;
	private static final int HTTP_REDIRECTION_STATUS_CODE_SWITCH_PROXY = 306;
	/**
	 * This limit is shared by two loops. In processRedirectionPage the count is raised before the
	 * check, so at most two Location hops are followed per step. In
	 * getInputStreamAndRedirectIfNeeded up to three hops are followed per connection.
	 */
	private static final int MAX_REDIRECTION_RETRIES_PER_EACH_ACCOUNT_FORM = 3;

	private static final Pattern PATTERN_CONTENT_TYPE = Pattern.compile(".*charset=([^;]*)");

	private AccountCreatorListener mListener;

	private String mErrorMessage = "";
	private String mErrorField = "";
	private String mDefaultServerErrorMessage = "";

	private final CookieManager mCookieManager;

	// Timeout for connection in milliseconds
	private static final int CONNECTION_TIMEOUT = 1000 * 15;
	private static final int CONNECTION_READ_TIMEOUT = 1000 * 10;

	public AccountCreator() {
		mCookieManager = new CookieManager();
		// Replaces the process-wide default cookie handler, so every HttpsURLConnection in this
		// flow shares one session cookie store across steps. Creating another AccountCreator swaps
		// that store.
		CookieHandler.setDefault(mCookieManager);
	}
	
	private boolean wasRedirected(int httpResponseCode) {
		// Only 300, 301, 302, 303, 305 and 307 count as redirects; 304 and 306 fall outside and
		// are handled as unexpected codes.
		return (httpResponseCode >= HTTP_REDIRECTION_STATUS_CODE_MIN && httpResponseCode <= HTTP_REDIRECTION_STATUS_CODE_MAX
				&& httpResponseCode != HTTP_REDIRECTION_STATUS_CODE_SWITCH_PROXY
				&& httpResponseCode != HttpsURLConnection.HTTP_NOT_MODIFIED);
	}

	/** Listeners to receive notifications of events */
	public void setCreatorListener(AccountCreatorListener listener) {
		mListener = listener;
	}

	/**
	 * @return the error message if thread returns false.
	 */
	public String getErrorMessage() {
		return mErrorMessage;
	}

	/**
	 * @return the field in the form, where error message is appropriate.
	 */
	public String getErrorField() {
		return mErrorField;
	}

	/** What error message to show when got some unknown issue from server */
	public void setDefaultServerErrorMessage(String msg) {
		mDefaultServerErrorMessage = msg;
	}

	/** Returns the 'what error message to show when got some unknown issue from server' passed in by setDefaultServerErrorMessage */
	public String getDefaultServerErrorMessage() {
		return mDefaultServerErrorMessage;
	}

	/** Create an account made up of account information */
	public void createAccount(String countryCode, Properties accountDict) {
		new AccountCreationTask(countryCode).execute(accountDict);
	}

	String getUrl() {
		String rev = AMAZON_DEFAULT_SOFTWARE_REV;
		String[] buildInfo = Build.DISPLAY.split("\\s");
		// The software revision is the third underscore-separated part of the fourth whitespace
		// token of Build.DISPLAY. For example "a b c x_y_123" gives "123"; anything shorter keeps
		// the default.
		if (buildInfo.length > 3) {
			String[] buildVesionInfo = buildInfo[3].split("_");
			if (buildVesionInfo.length > 2) {
				rev = buildVesionInfo[2];
			}
		}
		// Argument order must match the format: device type, dsn, then software_rev.
		return String.format(AMAZON_ACCOUNT_URL, DeviceInfo.getInstance().getEncryptedDeviceTypeId(), Build.SERIAL, rev);
	}

	private class AccountCreationTask extends AsyncTask<Properties, Integer, Boolean> {
	
		String mCountryCode;
		
		public AccountCreationTask(String countryCode) {
			mCountryCode = countryCode;
		}
	
		@Override
		protected void onPreExecute() {
		}
	
		@Override
		protected Boolean doInBackground(Properties... accounts) {
			boolean result = false;
			if (accounts.length > 0) {
				publishProgress(CREATE_PROCESS_START_CREATION);
	
				Properties countryForm = new Properties();
				countryForm.setProperty("country", mCountryCode);
				countryForm.setProperty("submitLand", "Continue");
	
				// start processing steps
				result = odacFormStep(accounts[0], getUrl(), countryForm, CREATE_PROCESS_SUBMIT_ACCOUNT_ID_FORM, 0);
			}
	        return result;
		}
	
		@Override
		protected void onProgressUpdate(Integer... progress) {
			if ((progress.length > 0) && (mListener != null)) {
				/* Update progress with a normalized value in range [0..1] */
				float normalizedProgress = (float) (progress[0]) / (CREATE_PROCESS_FINISHED);
				if (mListener != null) {
					mListener.onAccountCreateProgressUpdate(normalizedProgress);
				}
			}
		}
	
		@Override
		protected void onPostExecute(final Boolean success) {
			if (mListener != null) {
				if (success) {
					mListener.onAccountCreateSuccess();
				}
				else {
					mListener.onAccountCreateFail();
				}
			}
		}
	
		/*
		 * Parsers
		 */

		/** Parse HTML from the input received */
		private AccountCreatorHtmlHandler parseHtmlConnection(Reader reader) {
			AccountCreatorHtmlHandler parserHandler = null;
			try {
				if (reader != null) {
					parserHandler = new AccountCreatorHtmlHandler();

					// Parses with TagSoup through SAX so that malformed HTML still produces
					// events. This returns null when the reader is null or parsing fails.
					XMLReader tps = XMLReaderFactory
							.createXMLReader("org.ccil.cowan.tagsoup.Parser");

					tps.setContentHandler(parserHandler);
					// External entities are turned off so that parsing the page never fetches
					// other resources.
					tps.setFeature("http://xml.org/sax/features/external-general-entities", false);
					tps.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					tps.parse(new InputSource(reader));
				}
			} catch (SAXException e) {
				Log.e(TAG, "SAXException:", e);
				parserHandler = null;
			} catch (IOException e) {
				Log.e(TAG, "IOException:", e);
				parserHandler = null;
			}
			return parserHandler;
		}

		// Obtain Known Error Messages
		private String[] getKnownErrorMessages() {
			String[] errorMessages;
		
			// If we have a known error message combination for the selected
			// country, use them
			String currentLocale = Locale.getDefault().getCountry();
			errorMessages = sErrorMessages.get(currentLocale);
		
			// Otherwise, use those from the US
			if (errorMessages == null) {
				errorMessages = sErrorMessages.get(java.util.Locale.US
						.getCountry());
			}

			return errorMessages;
		}

		private void findErrorFieldAndMessage(List<String> errors) {
			String[] knownErrorMessages = getKnownErrorMessages();

			// minPos starts one past the last index, which means "no match". The three message
			// arrays and AMAZON_FORM_ERROR_FIELDS must keep the same length (16) and stay aligned
			// by index, because the matched index also picks the field.
			int minPos = knownErrorMessages.length;

			for (String errorMessage : errors) {
				// The bound shrinks to the last match, so a later message can only win if it
				// matches an earlier, higher-priority prefix. Matching uses startsWith, so array
				// order decides both the message and the field. For example, errors matching index
				// 4 and index 1 end with minPos 1 and field "email".
				for (int i = 0; i < minPos; i++) {
					if (errorMessage.startsWith(knownErrorMessages[i])) {
						// We found the minimum error position, as it is
						// highest priority
						mErrorMessage = errorMessage;
						minPos = i;
					}
				}
			}

			// The else branch runs only when no prefix matched. This method is only called after
			// hasFormError saw a non-empty list, so the join never yields an empty message.
			if (minPos < AMAZON_FORM_ERROR_FIELDS.length) {
				mErrorField = AMAZON_FORM_ERROR_FIELDS[minPos];
			} else {
				// We found a Error message we did not know how to handle, so
				// send it to default of Full Name

				mErrorMessage = TextUtils.join(", ", errors);
				mErrorField = "customerName";
				Log.e(TAG, "Did not find a known error message, so defaulting the error field to the Full Name account Form with error: " + mErrorMessage);
			}
		}

		private AccountForm getAccountForm(AccountCreatorHtmlHandler parserHandler, int currentStep) {
			AccountForm form = null;

			switch (currentStep) {
				case CREATE_PROCESS_SUBMIT_ACCOUNT_ID_FORM:
					form = parserHandler.getForm("ap_register_form");
					break;
				case CREATE_PROCESS_SUBMIT_PAYMENT_FORM:
					form = parserHandler.getFormWithField("addCreditCardNumber");
					break;
				case CREATE_PROCESS_SUBMIT_ADDRESS_FORM:
					form = parserHandler.getFormWithField("enterAddressAddressLine1");
					break;
			}

			return form;
		}

		private boolean hasFormError(List<String> errors) {
			boolean hasError = false;

			if (!errors.isEmpty()) {
				String concatStr = (TextUtils.join("|", errors)).toLowerCase();

				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, String.format("Error array is not empty: '%s'", concatStr));
				}

				// This page is returned when we don't accept cookies.
				// The issue occurs when we arrive here without passing through the
				// previous pages
				if (concatStr.contains("cookies")) {
					hasError = false;
				} else {
					hasError = true;
				}
			}

			return hasError;
		}

		private boolean processForm(Properties accountValues, AccountCreatorHtmlHandler parserHandler, String previousUrl, int currentStep) {
			boolean result = false;

			// Step 4 is reached only through an HTTP 200 page without form errors after the
			// address form was posted, so no further form is looked for.
			if (currentStep == CREATE_PROCESS_FINISHED) {
				// if get here, then we finished the process successfully
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "Process ended successfully!");
				}
				result = true;
			} else {
				AccountForm form = getAccountForm(parserHandler, currentStep);
				if (form != null) {
					// GET FORM INFO
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "Found form for current step");
					}
					String formAction = form.getAction();
					// If the form action is empty, it means that we re-send the
					// very same page
					if (formAction.isEmpty()) {
						formAction = previousUrl;
					}

					// FILL FORM WITH ACCOUNT DATA
					// We find all the Element in the form which will be submitted and match them
					// with the account value set provided by the parameter 'accountValues'
					for (AccountFormField field : form.getVisibleFields()) {
						String accountFieldValue = accountValues.getProperty(field.getName());

						// If the account set value contains a property with the current form field name, we set its value on the Form
						// Otherwise, we let the default value
						if (accountFieldValue != null) {
							field.setValue(accountFieldValue);
						}
					}

					// Submit all the account creation information
					result = odacFormStep(accountValues, formAction,
							form.getFieldsProperties(), currentStep + 1, 0);

				} else {
					// We did not arrive yet to the final page
					Log.e(TAG, String.format(
							"Return page does not contains the expected form for step %d",
							currentStep));
					mErrorMessage = getDefaultServerErrorMessage();

					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "Html parsed:");
						Log.d(TAG, parserHandler.toString());
					}
				}
			}
			return result;
		}
	
		private boolean processNoRediractionPage(Properties accountValues, RemotePage page, int currentStep) {
			boolean result = false;
			// Server returned Ok Status, so we are done on all the Form Account creation steps, except if we have an Error or Final Page
			if (page.mHtml != null) {
				Reader htmlReader = page.getReader();
				try {
					// Almost all the checks, we need to parse the HTML received
					AccountCreatorHtmlHandler parserHandler = parseHtmlConnection(htmlReader);
					List<String> errors = parserHandler.getErrors();

					// Check if there is no Error happened submitting the data provided
					if (hasFormError(errors)) {
						if (Log.isLoggable(TAG, Log.DEBUG)) {
							Log.d(TAG, "Looks like there is a Form Error here!!!");
							Log.d(TAG, "Html parsed:");
							Log.d(TAG, parserHandler.toString());
						}

						// Error found from Amazon: filtering Error Fields and Descriptions to get appropriate message to show to the user
						findErrorFieldAndMessage(errors);
						page.logPage();
					} else {
						result = processForm(accountValues, parserHandler, (page.mUrl != null) ? page.mUrl.toString() : "", currentStep);
					}
				} finally {
					IOUtils.closeQuietly(htmlReader);
				}
			} else {
				// we arrive here if no Error and also Html are found in the returned page
				mErrorMessage = getDefaultServerErrorMessage();
				Log.e(TAG, "Server returned OK but the response HTML is empty");
				page.logPage();
			}

			return result;
		}

		private boolean processRedirectionPage(Properties accountValues, RemotePage page, int currentStep, int retries) {
			boolean result = false;
			// Process next Account Creation form, or final page
			if ((retries < MAX_REDIRECTION_RETRIES_PER_EACH_ACCOUNT_FORM) && (page.mHeaders != null)) {
				// next account creation step location
				String nextUrl = page.mHeaders.get(HTTP_HEADER_REDIRECT_LOCATION);
				if (nextUrl != null) {
					if (Log.isLoggable(TAG, Log.DEBUG)) {
						Log.d(TAG, "Redirecting to the next page...");
					}
					try {
						nextUrl = new URL(page.mUrl, nextUrl).toString();
					} catch (MalformedURLException e) {
						Log.e(TAG, "MalformedURLException:", e);
					}
					// continue the next form step
					result = odacFormStep(accountValues, nextUrl, null, currentStep, retries);
				} else {
					// we arrive here when the server cannot handle our request
					mErrorMessage = getDefaultServerErrorMessage();
					Log.e(TAG, "Server returned a redirection but there is no Location information on the page HEADER");
					page.logPage();
				}
			} else {
				// we arrive here when the server cannot handle our request
				mErrorMessage = getDefaultServerErrorMessage();
				Log.e(TAG, "Server returned a redirection but there is no HEADER information associated with the page");
				page.logPage();
			}

			return result;
		}

		/**
		 * Step to access or submit a page. It will automatically or manually manage HTTP3xx redirections
		 * @param url		Entry point; the URL of the form
		 * @param currentForm	Contains all the values to submit. Set to null to use GET.
		 * @param retries	Number of retries when a redirection is received
		 * @return True if the process finished successfully
		 */
		private boolean odacFormStep(Properties accountValues, String url, Properties currentForm, int currentStep, int retries) {
			boolean result = false;
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, String.format("Current step: %d", currentStep));
			}
			// Retrieve the page passed by the URL 'url'
			RemotePage page;
			if (currentForm == null) {
				// if there is no form to submit we perform a GET
				page = new RemotePage(url);
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "Retrieving page...");
				}
			} else {
				// if there is a current form to submit we perform a POST with the form results
				page = new RemotePage(url, currentForm);
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "Submitting form...");
				}
			}

			// Notify current step
			publishProgress(currentStep);

			if (page.mResponseCode == HttpsURLConnection.HTTP_OK) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "Server returned HTTP_OK");
				}
				// continue process - if form is all valid, this call will return true, otherwise it will (finally) return false
				result = processNoRediractionPage(accountValues, page, currentStep);
			} else if (wasRedirected(page.mResponseCode)) {
				if (Log.isLoggable(TAG, Log.DEBUG)) {
					Log.d(TAG, "Server returned HTTP_MOVED_TEMP");
				}
				// continue process with the next redirection
				result = processRedirectionPage(accountValues, page, currentStep, retries+1);
			} else {
				// Server return code is not expected for this point...
				mErrorMessage = getDefaultServerErrorMessage();
				Log.e(TAG, String.format("Server returned code %d: '%s'", page.mResponseCode, page.mResponseMessage));
				page.logPage();
			}

			// Every recursion level logs its own page on failure, so one failure logs the whole
			// chain of pages.
			if (!result) {
				// report page state and HTML if something was wrong
				page.logPage();
			}

			return result;
		}
	}

	private class RemotePage {
		URL mUrl;
		Map<String, String> mHeaders;
		Map<String, String> mCookies;
		String mMethodRequest;
		String mResponseMessage = "";
		int mResponseCode;
		boolean mDidRedirect;

		String mHtml;

		RemotePage(String urlString) {
			try {
				doGet(getNewConnection(new URL(urlString)));
			} catch (MalformedURLException e) {
				Log.e(TAG, "MalformedURLException:", e);
			}
		}

		RemotePage(String urlString, Properties formValues) {
			try {
				doPost(getNewConnection(new URL(urlString)), formValues);
			} catch (MalformedURLException e) {
				Log.e(TAG, "MalformedURLException:", e);
			}
		}

		/**
		 * After an I/O failure the response code becomes 0, which sends odacFormStep to its
		 * unexpected-code branch.
		 */
		void reset() {
			mUrl = null;
			mHeaders = null;
			mCookies = null;
			mMethodRequest = null;
			mResponseMessage = "";
			mResponseCode = 0;
			mDidRedirect = false;
			mHtml = null;
		}

		Reader getReader() {
			Reader stream = null;

			if (mHtml != null) {
				stream = new StringReader(mHtml);
			}

			return stream;
		}

		void logPage() {
			if (Log.isLoggable(TAG, Log.DEBUG)) {
				Log.d(TAG, "===============================================");
				Log.d(TAG, "URL: " + mUrl);
				Log.d(TAG, String.format("  Follow redirects: %s", mDidRedirect ? "YES" : "NO"));
				Log.d(TAG, "  Method: " + mMethodRequest);
				Log.d(TAG, "  ResponseCode: " + mResponseCode);
				Log.d(TAG, "  ResponseMessage: " + mResponseMessage);

				if (mHeaders != null) {
					Log.d(TAG, String.format("  Headers (%d):",  mHeaders.size()));
					for(Map.Entry<String,String> entry : mHeaders.entrySet()) {
						// Cookie values are session secrets and are not logged
						String headerValue = "Set-Cookie".equalsIgnoreCase(entry.getKey()) ? "<hidden>" : entry.getValue();
						Log.d(TAG, String.format("    %s: '%s'", entry.getKey(), headerValue));
					}
				}

				if (mCookies != null) {
					Log.d(TAG, String.format("  Cookies (%d):",  mCookies.size()));
					for(Map.Entry<String,String> entry : mCookies.entrySet()) {
						Log.d(TAG, String.format("    %s: '%s'", entry.getKey(), "<hidden>"));
					}
				}


				if (Log.isLoggable(TAG, Log.VERBOSE) && mHtml != null) {
					Log.v(TAG, "-----------------------------------------------");
					Log.v(TAG, "HTML:");
					for(String line : mHtml.split("\n")) {
						Log.v(TAG, line);
					}
					
				}
				Log.d(TAG, "-----------------------------------------------");
			}
		}

		private HttpsURLConnection getNewConnection(URL targetPage) {
			HttpsURLConnection conn = null;
			try {
				conn = (HttpsURLConnection) targetPage.openConnection();
				conn.setReadTimeout(CONNECTION_READ_TIMEOUT);
				conn.setConnectTimeout(CONNECTION_TIMEOUT);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				// Redirects are not followed automatically so that a 3xx reaches odacFormStep and
				// is counted there.
				conn.setInstanceFollowRedirects(false);
				// Java locale form is turned into a language tag, e.g. "en_US" becomes "en-US".
				conn.setRequestProperty(HTTP_HEADER_ACCEPT_LANGUAGE, Locale.getDefault().toString().replaceAll("_", "-"));
			} catch (MalformedURLException e) {
				Log.e(TAG, "MalformedURLException:", e);
			} catch (IOException e) {
				Log.e(TAG, "IOException:", e);
			}
			return conn;
		}

		private void fillFromConnection(HttpsURLConnection conn) throws IOException {
			mUrl = conn.getURL();
			mMethodRequest = conn.getRequestMethod();
			mResponseCode = conn.getResponseCode();
			mResponseMessage = conn.getResponseMessage();
			mDidRedirect = conn.getInstanceFollowRedirects();
			// Obtain all the headers initializing the Map with a case-insensitive comparator.
			mHeaders = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);
			for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
				String propName = entry.getKey();
				List<String> propValue = entry.getValue();
				if (propName != null && propValue != null) {
					mHeaders.put(propName, TextUtils.join("|", propValue));
				}
			}

			// Obtain all the Cookies from the Cookie Manager
			mCookies = new HashMap<String, String>();
			// Copies every cookie in the shared store, whatever its host, for logging only.
			for (HttpCookie cookie : mCookieManager.getCookieStore().getCookies()) {
				mCookies.put(cookie.getName(), cookie.getValue());
			}

			// Obtain all the HTML from the connection
			StringBuilder sb = new StringBuilder();
			// This runs after the headers are stored, since getEncoding reads them. Response code
			// and headers stay those of this connection; only the HTML can come from a followed
			// redirect target. A status of 400 or above makes getInputStream throw, and the caller
			// then resets the page.
			InputStream inputStream = getInputStreamAndRedirectIfNeeded(conn);
			InputStreamReader reader = new InputStreamReader(inputStream, getEncoding());
			char[] buffer = new char[4096];
			try {
				int count;
				while ((count = reader.read(buffer, 0, buffer.length)) != -1) {
					sb.append(buffer, 0, count);
				}
			} finally {
				IOUtils.closeQuietly(reader);
			}
			mHtml = sb.toString();
		}

		private String getEncoding() {
			String encoding = null;

			String contentType = mHeaders.get(HTTP_HEADER_CONTENT_TYPE);
			if (contentType != null) {
				// matches() must cover the whole header value. For example "text/html;
				// charset=UTF-8" yields "UTF-8"; the group stops at the next ';'.
				Matcher m = PATTERN_CONTENT_TYPE.matcher(contentType);
				if (m.matches())
					encoding = m.group(1);
			}

			if (encoding == null) {
				// Fallbacks when we don't know the encoding
				String contentEncoding = mHeaders.get(HTTP_HEADER_CONTENT_ENCODING);
				// Without a charset, ISO-8859-1 is used.
				encoding = "ISO-8859-1";
				Log.w(TAG, "No charset found in "+
						HTTP_HEADER_CONTENT_TYPE + ". " +
						HTTP_HEADER_CONTENT_ENCODING + " = " +
						contentEncoding + ". Falling back on " + encoding);
			}

			return encoding;
		}

		private InputStream getInputStreamAndRedirectIfNeeded(HttpsURLConnection httpsUrlConnection) throws IOException {
			int redirects = 0;
			boolean redir;
			do {
				// Set on every pass because each connection opened in this loop starts with the
				// default setting.
				httpsUrlConnection.setInstanceFollowRedirects(false);
				InputStream in = httpsUrlConnection.getInputStream();
				redir = wasRedirected(httpsUrlConnection.getResponseCode());
				if (!redir) {
					return in;
				}
				URL base = httpsUrlConnection.getURL();
				String loc = httpsUrlConnection.getHeaderField(HTTP_HEADER_REDIRECT_LOCATION);

				// Redirect while fetching the inputStream is not really what this method should do but life is cruel.
				if (loc != null && redirects < MAX_REDIRECTION_RETRIES_PER_EACH_ACCOUNT_FORM) {
					URL target = new URL(base, loc);
					in.close();
					httpsUrlConnection.disconnect();
					httpsUrlConnection = (HttpsURLConnection)target.openConnection();
					redirects++;
				} else {
					// Incorrect/Invalid redirect. Fall through and let the caller deal with it.
					Log.e(TAG, "Redirect while fetching the inputStream is invalid");
					return in;
				}
			} while (true);
		}

		// Perform a GET connection and obtain all the header and HTML (without manually handling redirections)
		private void doGet(HttpsURLConnection conn) {
			if (conn != null) {
				try {
					conn.setDoOutput(false);
					conn.setRequestMethod("GET");
					conn.connect();
					fillFromConnection(conn);
				} catch (IOException e) {
					Log.e(TAG, "IOException:", e);
					reset();
				} finally {
					conn.disconnect();
				}
			}
		}

		private String createQuery(Properties params) {
			StringBuilder result = new StringBuilder();
			boolean first = true;
			for (Map.Entry<Object,Object> entry : params.entrySet()) {
				String key, value;
				try {
					// Keys and values must be Strings, or the cast throws. Each is form-encoded in
					// UTF-8; for example "a b" becomes "a+b". Pair order follows the Properties
					// iteration order.
					key = URLEncoder.encode((String)entry.getKey(), Charsets.UTF_8.name());
					value = URLEncoder.encode((String)entry.getValue(), Charsets.UTF_8.name());
				} catch (UnsupportedEncodingException e) {
					key = (String) entry.getKey();
					value = (String) entry.getValue();
				}
				if (first)
					first = false;
				else
					result.append("&");
				result.append(key);
				result.append("=");
				result.append(value);
			}
			return result.toString();
		}
		
		private void doPost(HttpsURLConnection conn, String query) {
			if (conn != null) {
				OutputStream os = null;
				BufferedWriter writer = null;
				try {
					// The method must be set before getOutputStream, which opens the connection;
					// after that setRequestMethod throws ProtocolException.
					conn.setRequestMethod("POST");
					os = conn.getOutputStream();
					writer = new BufferedWriter(new OutputStreamWriter(os, Charsets.UTF_8.name()));
					try {
						writer.write(query);
					} finally {
						// The body is flushed and closed before the response is read. The later
						// connect() adds nothing once the output stream has opened the connection.
						writer.close();
					}
					os.close();
					conn.connect();
					fillFromConnection(conn);
				} catch (ProtocolException e) {
					Log.e(TAG, "ProtocolException:", e);
					reset();
				} catch (IOException e) {
					Log.e(TAG, "IOException:", e);
					reset();
				} finally {
					// These close again after the inner close, so each stream is also closed when
					// an exception happened earlier.
					Utils.closeStream(writer);
					Utils.closeStream(os);
					conn.disconnect();
				}
			}
		}
		
		private void doPost(HttpsURLConnection conn, Properties formValues) {
			final String query = createQuery(formValues);
			doPost(conn, query);
		}
	}
}
