/*
 * Builds the server urls the app calls and edits query strings. Fixed endpoints come from constant
 * strings, some followed by id, interface and version parameters, and the interface value is
 * always Static.Interface. addQueryString appends a parameter only when it is missing, while
 * GetNewQueryString replaces it or appends it.
 */
package com.rendatro.asist;

public class RSSPaths {
	
	/**
	 * Shared static state: every caller of getApiBaseUrl gets whatever setApiBaseUrl stored last.
	 */
	private static String _base_url = "";
	
	public static String getApiBaseUrl(){
		return _base_url;
	}
	
	public static void setApiBaseUrl(String url){
		_base_url = url;
	}
	
	public static String getVerifyUserUrl(String CCode1, String CCode2, String Version){
		// Parameter values are joined in without URL encoding, so callers must pass text that is
		// already valid in a query.
		return  "http://docs.vendor.example/documentjson?ccode1="+CCode1+"&ccode2="+CCode2+"&interface="+ Static.Interface +"&version="+Version;
	}
	
	public static String getNotificationsUrl(String CCode2, String Version){
		return  "http://www.vendor.example/mobileapp/notification"+"?id="+CCode2+"&interface="+ Static.Interface +"&version="+Version;
	}
	
	public static String getNotificationsUrl(String CCode2, String Version, String NotificationsUrl){
		return  NotificationsUrl + "?id="+CCode2+"&interface="+ Static.Interface +"&version="+Version;
	}
	
	public final static String getNotificationCheckedUrl = "http://www.vendor-web.example/api/app/NotificationChecked.ashx";
	public static String getNotificationCheckedUrl(String baseUrl, String NotificationId){
		// baseUrl must already contain a query, because the parameter is joined with "&" and not
		// "?"; getWebViewUrl below works the same way.
		return  baseUrl + "&notification_id="+NotificationId;
	}
	
	public static String getWebViewUrl(String CCode2, String baseUrl){
		return  baseUrl + "&"+ Parms.ID +"="+CCode2;
	}
	
	public static String addQueryString(String url, String key, String val){
		String result=url;
		int questionMark = url.indexOf("?", 0);
		
		String separator = "";
		if(questionMark!=-1)
			separator = "&";
		else 
			separator = "?";
		
		// Only a parameter named key counts, not the key's text elsewhere in the url.
		int findValue = questionMark==-1 ? -1 : ("&" + url.substring(questionMark+1)).indexOf("&" + key + "=");
		// Example: addQueryString("a?x=1", "y", "2") gives "a?x=1&y=2"; with key "x" the url comes
		// back unchanged and the new value is not used.
		if(findValue==-1){
			result = result + separator + key + "=" + val ;
		}
		return result;
	}
	
	/**
	 * Example: GetNewQueryString("a?x=1&y=2", "y", "5") gives "a?x=1&y=5", and with key "z" it
	 * gives "a?x=1&y=2&z=5".
	 */
	public static String GetNewQueryString(String url, String key, String val){
		String result = "";
		int questionMark = url.indexOf("?", 0);
		if(questionMark==-1){
			result = url + "?" + key + "=" + val; 
		}
		else
		{
			String newUrl = url.substring(0, questionMark);
			String[] prms = url.substring(questionMark+1, url.length()).split("&");
			
			String newParams = "";
			boolean found = false;
			
			for (int i = 0; i != prms.length; i++){
				// Only a parameter named key is replaced.
				if(!prms[i].split("=")[0].equals(key)){
					if(i==0)
						newParams = newParams+ prms[i];
					else
						newParams = newParams + "&" + prms[i];
				}
				else{
					found = true;
					// Only the name before the first "=" is kept, and the new value replaces the
					// rest; a parameter written without "=" still yields its name in p[0].
					String[] p = prms[i].split("=");
					if(i==0)
						newParams = newParams+ p[0]+"="+val;
					else
						newParams = newParams + "&" + p[0]+"="+val;
				}
			}	
			// A key that is not there yet is added.
			if(!found)
				newParams = newParams + "&" + key + "=" + val;
			result = newUrl+"?"+newParams;
		}
		
		return result;
	}
	
	public static String getLoginUrl(String EncryptedKeyToSet){
		return  "http://uax.vendor.example/AutheticateUser30.aspx";
	}
	
	public static String getLoginUrl(){
		return  "http://uax.vendor.example/AutheticateUser30.aspx";
	}
	
	/**
	 * Get the Firebase registration url; the given id is not part of it.
	 * @param firebaseId registration id (unused)
	 * @return registration url
	 */
	public static String getLoginUrl_Firebase(String firebaseId){
		return  "http://alerts.vendor.example/FirebaseRegistration.aspx";
	}
	
	public static String getFileUploadUrl(){
		return  "http://uax.vendor.example/fileUpload.aspx";
	}
	
	public static String getFileDeleteUrl(){
		return  "http://uax.vendor.example/fileDelete.aspx";
	}
	
	public static String getRetrieveAccount(){
		return  "http://www.vendor.example/Web/RetrieveAccount";
	}

}
