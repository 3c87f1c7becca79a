/*
 * Collects fixed user-facing and status strings as static fields, plus one helper that picks a
 * single item from a comma-separated string.
 */
package asist;

public class StatusMessage {

    public static String NoMessage = "No message in your account.";
    public static String FileDeleted = "file deleted";
    //------------------------------------
    public static String ImageStart = "start";
    public static String ImageProcessing = "processing";
    public static String ImageComplete = "complete";
    public static String ImageError = "error" ;
    //----------------------------------------
    public static String Start = "start";
    public static String OK = "ok";
    public static String Error = "error";
    public static String InternetNotAvailable = "Internet not available.";
    public static String WebPageNotAvailable = "Web page not available";
    public static String ServiceNotAvailable = "Service not available please try later";
    public static String EncryptedKeyEmpty =  "Key does not exist";
    public static String EnterLessTime = "enter less than minutes";
    public static String DocumentSpinnerEmpty = "Choose Document Type";
    public static String Empty = "";

    // #############################################################################################//

    //-------------------------------------------------------------------------------------//
    public static String GetValue(String instr,int pos)
    {
        // Returns the item at pos only when the split gives more than one item. Otherwise, or when
        // pos is out of range, the input comes back whole. For example, ("a,b,c",1) gives "b",
        // ("a,b",5) gives "a,b", and ("a,",0) gives "a," because split drops the trailing empty
        // item.
        try {
            String[] str = instr.split(",");
            if (str.length>1)instr = str[pos];
        }catch (Exception ex) {}
        return instr;
    }
    //-------------------------------------------------------------------------------------//
}
