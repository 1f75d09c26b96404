/*
 * Holds a special topic's id, title and image url, readable through getters only;
 * SpecialListAdapter shows the title and loads the image from the url, and toString prints all
 * three.
 */
package cn.com.meldarix.android.presentation.model.dto;

/**
 * One row of the special list.
 */
public class SpecialListDto extends BaseDto {

    private static final long serialVersionUID = 6932204818164720085L;

    private int id;
    private String title;
    private String img_url;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImg_url() {
        return img_url;
    }

    @Override
    public String toString() {
        return "SpecialListDto{id=" + id + ", title='" + title + "', img_url='" + img_url + "'}";
    }
}
