/*
 * One entry of BaseDto.files; size is held as text, not as a number.
 */
package cn.com.meldarix.android.presentation.model.dto;

import java.io.Serializable;

public class FileDescription implements Serializable {

    private static final long serialVersionUID = -8200412627676733498L;

    public String name;

    public String size;

}
