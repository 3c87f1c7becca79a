/*
 * Plain record of nine strings describing one document entry: two titles, image status, message,
 * type, path, width, and delete and view flags. It has getters and setters for each. The
 * no-argument constructor leaves every field as "".
 */
package model;

public class UserDocumentsSpinner {
    private String title_1 = "";
    private String image_status = "";
    private String image_message = "";
    private String image_path = "";
    private String title_2 = "";
    /**
     * Kept as text and never parsed, so callers must convert it themselves and handle values that
     * are empty or not numeric.
     */
    private String width = "";
    private String image_type = "";
    private String deleteflag = "";
    private String viewflag = "";

    public UserDocumentsSpinner(){

    }

    /**
     * The parameters run in a different order from the field declarations: title_2 comes second,
     * and image_type comes before image_path. Because all nine are Strings, a caller that passes
     * them in the wrong order still compiles but fills the wrong fields. Any null passed here
     * replaces the "" default.
     */
    public UserDocumentsSpinner(String title_1, String title_2, String image_status,
                                String image_message, String image_type, String image_path, String width,
                                String deleteflag, String viewflag){
        super();
        this.title_1 = title_1;
        this.title_2 = title_2;
        this.image_status = image_status;
        this.image_message = image_message;
        this.image_type = image_type;
        this.image_path = image_path;
        this.width = width;
        this.deleteflag = deleteflag;
        this.viewflag =  viewflag;
    }

    public String getTitle1() {
        return this.title_1;
    }

    public void setTitle1(String title_1) {
        this.title_1 = title_1;
    }

    public String getTitle2() {
        return title_2;
    }

    public void setTitle2(String title_2) {
        this.title_2 = title_2;
    }

    public String getImageStatus() {
        return image_status;
    }

    public void setImageStatus(String image_status) {
        this.image_status = image_status;
    }

    public String getImageMessage() {
        return image_message;
    }

    public void setImageMessage(String image_message) {
        this.image_message = image_message;
    }

    public String getImageType(){
        return image_type;
    }

    public void setImageType(String image_type){
        this.image_type = image_type;
    }

    public String getImagePath() {
        return image_path;
    }

    public void setImagePath(String image_path) {
        this.image_path = image_path;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getDeleteFlag(){
        return deleteflag;
    }

    public void setDeleteFlag(String deleteflag){
        this.deleteflag = deleteflag;
    }

    public String getViewFlag(){
        return viewflag;
    }

    public void setViewFlag(String viewflag){
        this.viewflag = viewflag;
    }

    /**
     * Returns only title_1, so any view that labels items through toString, as ArrayAdapter does
     * by default, shows that title. It returns null if a null title was stored.
     */
    public String toString(){
        return this.title_1;
    }

}
